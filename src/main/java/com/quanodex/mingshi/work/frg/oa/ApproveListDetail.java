package com.quanodex.mingshi.work.frg.oa;

/**
 * 审批详情时间线上的一行：type 0 是发起人，1 是审批人。
 * Built by ApproveOutLayDetailFragment from an ApproveList, not read from JSON.
 */
public class ApproveListDetail {

	private String time;
	private String name;
	private String statusName;
	private String statusValue; // "WAIT" 表示待审批
	private int type;

	public String getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getStatusValue() {
		return statusValue;
	}

	public int getType() {
		return type;
	}

	public ApproveListDetail(String time, String name, String statusName, String statusValue, int type) {
		this.time = time;
		this.name = name;
		this.statusName = statusName;
		this.statusValue = statusValue;
		this.type = type;
	}
}
