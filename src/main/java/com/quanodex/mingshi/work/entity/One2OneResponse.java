package com.quanodex.mingshi.work.entity;

/**
 * 一对一考勤、重置、提交的结果：isSuccess() 为 false 时 failedReason 是原因；data 是逐条送报的结果。
 */
public class One2OneResponse extends EduCommResponse {

	private String failedReason;
	private One2OneResponseDatas data;

	public String getFailedReason() {
		return failedReason;
	}
}
