/*
 * Each constant is a separate event bus, one per push callback kind, backed by an RxJava subject.
 * send does nothing until toObserverable has created the subject. Each toObserverable call
 * replaces the subject, so only subscribers to the latest one receive later events.
 */
package com.quanodex.mingshi.work.push;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public enum BaiduPushEventBuss {
	
	NotificationArrivedEvent,
	NotificationClickedEvent,
	MessageEvent;

	private Subject<Object,Object> mBuses;
	
	private BaiduPushEventBuss() {
		
	}
	
	public void send(Object o){
		if (mBuses!=null) {
			mBuses.onNext(o);
		}
	}
	
	public Observable<Object> toObserverable(){
		// SerializedSubject makes onNext calls from different threads arrive one at a time;
		// PublishSubject gives subscribers only events sent after they subscribe.
		mBuses =new SerializedSubject<Object, Object>(PublishSubject.create());
		return mBuses;
	}
	
	
}
