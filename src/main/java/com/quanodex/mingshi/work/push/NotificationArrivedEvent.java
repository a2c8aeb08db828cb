package com.quanodex.mingshi.work.push;

import android.content.Context;

/**
 * A push notification that was arrived, as BaiDuPushMessageReceiver publishes it on
 * BaiduPushEventBuss.NotificationArrivedEvent.
 */
public class NotificationArrivedEvent {
	private final Context context;
	private final String title;
	private final String description;
	private final String customContent;

	public NotificationArrivedEvent(Context context, String title, String description, String customContent) {
		this.context = context;
		this.title = title;
		this.description = description;
		this.customContent = customContent;
	}

	public Context getContext() {
		return context;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	/** Null, empty or a JSON string such as {"customerKey":"NOTICE","id":"12"}. */
	public String getCustomContent() {
		return customContent;
	}
}
