package com.quanodex.mingshi.work.push;

import android.content.Context;

/**
 * A pass-through push message, as BaiDuPushMessageReceiver publishes it on BaiduPushEventBuss.MessageEvent.
 */
public class MessageEvent {
	private final Context context;
	private final String message;
	private final String customContent;

	public MessageEvent(Context context, String message, String customContent) {
		this.context = context;
		this.message = message;
		this.customContent = customContent;
	}

	public Context getContext() {
		return context;
	}

	public String getMessage() {
		return message;
	}

	/** Null, empty or a JSON string. */
	public String getCustomContent() {
		return customContent;
	}
}
