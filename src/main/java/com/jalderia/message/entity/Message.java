package com.jalderia.message.entity;

import java.io.Serializable;

/**
 * 会话、公告、提醒里的一条消息。dataTypeValue 是 MessageDateTypeEnum 的值（TEXT / IMAGE，图片时 msgContent 是图片地址），
 * sessionTypeValue 是 SessionType 的值，sessionChildTypeValue/Name 是提醒的子类型。
 * com.quanodex.mingshi.work.entity.Message is the same message under the name the work screens use.
 */
public class Message implements Serializable, Comparable<Message> {
	private static final long serialVersionUID = 1L;

	private String id;
	private String msgTitle;
	private String msgContent;
	private String dataTypeValue;
	private String senderId;
	private String senderName;
	private String createTime;
	private String sessionTypeValue;
	private String sessionChildTypeValue;
	private String sessionChildTypeName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getDataTypeValue() {
		return dataTypeValue;
	}

	public void setDataTypeValue(String dataTypeValue) {
		this.dataTypeValue = dataTypeValue;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSessionTypeValue() {
		return sessionTypeValue;
	}

	public String getSessionChildTypeValue() {
		return sessionChildTypeValue;
	}

	public String getSessionChildTypeName() {
		return sessionChildTypeName;
	}

	/**
	 * Newest first, by createTime ("yyyy-MM-dd HH:mm:ss"): a page sorted in reverse order runs
	 * oldest to newest, as the conversation shows it.
	 */
	@Override
	public int compareTo(Message other) {
		return String.valueOf(other.createTime).compareTo(String.valueOf(createTime));
	}
}
