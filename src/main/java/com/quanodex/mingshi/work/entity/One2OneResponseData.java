/*
 * Per-course outcome: the course id, a success flag and the failure reason.
 */
package com.quanodex.mingshi.work.entity;

/**
 * 一对一送报的一条结果（One2OneResponseDatas.chargeInfoList 的元素）。
 */
public class One2OneResponseData {

	private String courseId;
	private boolean success;
	private String failedReason;
}
