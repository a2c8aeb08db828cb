/*
 * Response to an arrive/leave-school submission: the common response plus the students whose
 * message failed.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

/**
 * 提交到离校记录的结果：getBusinessCode() 0 成功，1 有短信发送失败（失败的学生在 items 里），2 成功但不发短信。
 */
public class SubmitArriveLeaveSchoolEntity extends EduCommResponse {

	private List<SubmitArriveLeaveSchoolInner> items;

	public List<SubmitArriveLeaveSchoolInner> getItems() {
		return items;
	}
}
