/*
 * Manages the Baidu push service for the whole app through one lazily created instance.
 * initbaidupush starts the service with the API key read from the app's meta-data and installs a
 * custom notification layout. bindBaiduPush is called from the receiver's onBind and reports the
 * channel to the server until one report succeeds. stopBaiduPush clears that state and stops the
 * service.
 */
package com.quanodex.mingshi.work.push;

import android.app.Notification;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.prileria.android.net.os.JoyeEnvironment;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.inter.ICommit;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import rx.Observable;

public class BaiduPushManager {
	
	private static BaiduPushManager baiduPushManager;

	private ICommit.ICommitImpl2<EduCommResponse> commitUpdateChanner;

	/**
	 * Name of the manifest meta-data entry that holds the push API key.
	 */
	private static final String BAIDU_PUSH_KEY="api_key";

	/**
	 * Becomes true only after the server accepts a channel report. A failed request leaves it
	 * false, so the next successful onBind tries again.
	 */
	private boolean isBindedBaiduPush;

	/**
	 * Double-checked locking creates the instance once even if several threads call at the same
	 * time.
	 */
	public static BaiduPushManager getIns() {
		if (baiduPushManager == null) {
			synchronized (BaiduPushManager.class) {
				if (baiduPushManager == null) {
					baiduPushManager = new BaiduPushManager();
				}
			}
		}
		return baiduPushManager;
	}

	private BaiduPushManager() {
	};

	public void initbaidupush() {
		// 初始化百度推送服务
		PushManager
				.startWork(
						ManagerApplication.getInstance()
								.getApplicationContext(),
						0,
						CommonUtil
								.getMetaValue(
										ManagerApplication
												.getInstance()
												.getApplicationContext(),
										BAIDU_PUSH_KEY));
		Resources resource = ManagerApplication.getInstance().getResources();
		String pkgName = JoyeEnvironment.Instance.getPackageName();
		// Layout and view ids are looked up by name through getIdentifier under the runtime
		// package name; a name that is missing resolves to 0.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier("notification_custom_builder",
						"layout", pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
		// Notifications are removed from the bar when tapped and use the system default vibration.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		cBuilder
				.setStatusbarIcon(ManagerApplication.getInstance()
						.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon",
				"drawable", pkgName));
		 cBuilder.setNotificationSound(Uri.withAppendedPath(
		 MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
		// Registers the builder under id 1, the id under which push notifications select this
		// layout.
		PushManager.setNotificationBuilder(
				ManagerApplication.getInstance(), 1, cBuilder);
	}

	public void bindBaiduPush(final String channelId, final String platFormUserId){
		// Skips the network call once a report has succeeded, since onBind can fire again on later
		// starts.
		if (!isBindedBaiduPush) {
			NetWorkRequestDelegate.getInstance().excuteRequest2(new ObserverImplFlower<EduCommResponse>(){

				@Override
				public void onNext(final EduCommResponse result) {
					if (result.isSuccess()) {
						isBindedBaiduPush = true;
					}
				}
			}, new IRetrofitCallServer<EduCommResponse>(){

				@Override
				public Observable<EduCommResponse> onCallServer() {
					// Token and mobile user id are read from the current user when the request
					// runs, so a user must already be signed in.
					return ManagerApi.getIns().updateChannelInfoForMobileUser(AppHelper.getIUser().getToken(),AppHelper.getIUser().getMobileUserId(),channelId,platFormUserId);
				}
			});
		}
	}

	public void stopBaiduPush(){
		// The flag is cleared before the enabled check, so a later bind reports the channel again
		// even if the service was not running.
		isBindedBaiduPush = false;
		if (PushManager.isPushEnabled(ManagerApplication.getInstance()
				.getApplicationContext()))
			PushManager.stopWork(ManagerApplication.getInstance()
					.getApplicationContext());
	}
}
