/*
 * Receives callbacks from the Baidu push SDK and passes them on to the rest of the app. A
 * successful bind hands the channel and user ids to BaiduPushManager, which reports them to the
 * server. Pass-through messages, notification arrivals and notification clicks are posted as
 * events on BaiduPushEventBuss. A click whose custom content is a JSON object with a recognised
 * customerKey also opens EmptyActivity, giving it a fragment class name and extras read from that
 * same JSON.
 */
package com.quanodex.mingshi.work.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.jalderia.message.entity.SessionType;
import com.jalderia.message.fragment.NoticeDetailsFragment;
import com.jalderia.message.fragment.RemindNoticeFragment;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.frg.oa.ApproveOutLayDetailFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。请编写您需要的回调函数， 一般来说： onBind是必须的，用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调；
 * onUnbind是stopWork接口的返回值回调
 */

public class BaiDuPushMessageReceiver extends PushMessageReceiver {
	@Override
	public void onBind(Context context, int errorCode, String appId,
			String userId, String channelId, String requestId) {
		// An errorCode of 0 marks a successful bind; on any other code nothing is reported to the
		// server.
		if (errorCode == 0) {
			BaiduPushManager.getIns().bindBaiduPush(channelId,userId);
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param msg
	 *            消息内容
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String msg,
			String customContentString) {
		// The event is only delivered if some code has already called toObserverable on this bus;
		// otherwise send drops it.
		BaiduPushEventBuss.MessageEvent.send(new MessageEvent(context,msg,customContentString));
	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContent) {
		BaiduPushEventBuss.NotificationArrivedEvent.send(new NotificationArrivedEvent(context,title,description,customContent));
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContent) {
		// String.valueOf lets a null customContent be logged as the text "null" without throwing.
		Log.d("baidu", String.valueOf(customContent));
		try {
			BaiduPushEventBuss.NotificationClickedEvent.send(new NotificationClickedEvent(context,title,description,customContent));
			// Empty or null content posts the click event but opens no screen.
			if (!StringUtils.isEmpty(customContent)) {
				// Each branch parses customContent again through getParams. A missing key or
				// invalid JSON gives null, which matches no constant, so no screen opens.
				if (BaiduCustomerKey.PROMOTION_PROVISION.value.equals(getParams(customContent,"customerKey"))) {
					Intent intent = new Intent();
					intent.setClass(context.getApplicationContext(), EmptyActivity.class);
					// The fragment to show is passed by class name under "cls", and the record id
					// from the JSON "id" field under "extral_id".
					intent.putExtra("cls", ApproveOutLayDetailFragment.class.getName());
					intent.putExtra("extral_id", getParams(customContent,"id"));
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
					// application context rather than from an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.getApplicationContext().startActivity(intent);
				}else if(BaiduCustomerKey.NOTICE.value.equals(getParams(customContent,"customerKey"))){
					Intent intent = new Intent();
					intent.setClass(context.getApplicationContext(), EmptyActivity.class);
					intent.putExtra("cls", NoticeDetailsFragment.class.getName());
					intent.putExtra("record_id_key", getParams(customContent,"id"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.getApplicationContext().startActivity(intent);
				}else if (BaiduCustomerKey.REMIND.value.equals(getParams(customContent,"customerKey"))) {
					Intent intent = new Intent();
					intent.setClass(context.getApplicationContext(), EmptyActivity.class);
					intent.putExtra("cls", RemindNoticeFragment.class.getName());
					// Remind notices open with an empty session id and the Remind session type;
					// the work-remind branch below differs only in type and label.
					intent.putExtra("sessionId_key", "");
					intent.putExtra("sessionType_key", SessionType.Remind.getValue());
					intent.putExtra("sessionNameType_key" ,"提醒通知");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.getApplicationContext().startActivity(intent);
				}else if (BaiduCustomerKey.WORKREMIND.value.equals(getParams(customContent,"customerKey"))) {
					Intent intent = new Intent();
					intent.setClass(context.getApplicationContext(), EmptyActivity.class);
					intent.putExtra("cls", RemindNoticeFragment.class.getName());
					intent.putExtra("sessionId_key", "");
					intent.putExtra("sessionType_key", SessionType.WORKREMIND.getValue());
					intent.putExtra("sessionNameType_key" ,"工作");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.getApplicationContext().startActivity(intent);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		Log.d("baidupush", "errorCode==" + errorCode);

	}

	/**
	 * Returns the value under key as a string, or null when params is empty, the key is absent or
	 * the text is not valid JSON. org.json's getString turns non-string values into text, so
	 * {"id":12} gives "12".
	 */
	private String getParams(String params,String key){
		if (!StringUtils.isEmpty(params)) {
			try {
				JSONObject customJson = new JSONObject(params);
				if (customJson.has(key)) {
					return customJson.getString(key);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Works like getParams but returns the nested JSON object under key. A value that is not an
	 * object throws JSONException, which is caught, so the method returns null.
	 */
	private JSONObject getBean(String params,String key){
		if (!StringUtils.isEmpty(params)) {
			try {
				JSONObject customJson = new JSONObject(params);
				if (customJson.has(key)) {
					return customJson.getJSONObject(key);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
