/*
 * One student who failed in an arrive/leave-school submission: a read-only int id and the failure
 * reason text.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 提交到离校时失败的一个学生：id 是学生 id，operationMessage 是失败原因。
 */
public class SubmitArriveLeaveSchoolInner implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String operationMessage;

	public int getId() {
		return id;
	}

	public String getOperationMessage() {
		return operationMessage;
	}
}
