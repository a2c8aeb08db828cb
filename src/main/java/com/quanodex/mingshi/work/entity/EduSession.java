/*
 * Read-only conversation handle; SessionEntity reuses this exact shape, so a field added here also
 * appears in session-by-user replies.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 一个会话（如某节课的评论会话）：id 与会话类型 sessionTypeValue，用来再取会话里的消息。
 */
public class EduSession implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String sessionTypeValue;

	public String getId() {
		return id;
	}

	public String getSessionTypeValue() {
		return sessionTypeValue;
	}
}
