package com.quanodex.mingshi.work;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * In-app event buses. {@link #send(Object)} reaches every current subscriber of the bus: those
 * of the shared {@link #toObserverable()} and those of each tagged
 * {@link #toObserverable(String)}. A tag holds one subscription source at a time, and
 * {@link #removeObserverable(String)} ends it.
 */
public enum XBEventBuss {
    /** The number of approvals waiting for the user has to be fetched again. */
    UpdateUnApproveCount,
    /** The result of a version check: true when an update is available. */
    UpdateSubject;

    private final Subject<Object, Object> shared = new SerializedSubject<Object, Object>(PublishSubject.create());
    private final Map<String, Subject<Object, Object>> tagged = new ConcurrentHashMap<String, Subject<Object, Object>>();

    public void send(Object o) {
        shared.onNext(o);
        for (Subject<Object, Object> subject : tagged.values()) {
            subject.onNext(o);
        }
    }

    /**
     * The shared stream of this bus's events.
     */
    public Observable<Object> toObserverable() {
        return shared;
    }

    /**
     * A stream of this bus's events owned by tag; it replaces (and completes) the tag's earlier
     * one.
     */
    public Observable<Object> toObserverable(String tag) {
        Subject<Object, Object> subject = new SerializedSubject<Object, Object>(PublishSubject.create());
        Subject<Object, Object> old = tagged.put(tag, subject);
        if (old != null) {
            old.onCompleted();
        }
        return subject;
    }

    /**
     * Ends the tag's stream; its subscribers get no further events.
     */
    public void removeObserverable(String tag) {
        Subject<Object, Object> old = tagged.remove(tag);
        if (old != null) {
            old.onCompleted();
        }
    }
}
