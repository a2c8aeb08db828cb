package com.jalderia.message.entity;

/**
 * 消息会话类型。getValue() is the sessionType the server uses, the same keys as the push
 * messages' customerKey (see BaiduCustomerKey).
 */
public enum SessionType {
	Conversation("CONVERSATION"),
	Notice("NOTICE"),
	Remind("REMIND"),
	WORKREMIND("WORKREMIND");

	private final String value;

	SessionType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
