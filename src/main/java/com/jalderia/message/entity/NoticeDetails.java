/*
 * A read-only notice detail returned as an EduCommResponse subtype that adds the notice's id,
 * title, text, publisher name and time, all reached through getters without setters.
 */
package com.jalderia.message.entity;

import com.quanodex.mingshi.work.entity.EduCommResponse;

/**
 * 一条公告的详情（getNoticeByRecordId）：标题、正文、发布人和发布时间。
 */
public class NoticeDetails extends EduCommResponse {

	private String id;
	private String title;
	private String content;
	private String createUserName;
	private String createTime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public String getCreateTime() {
		return createTime;
	}
}
