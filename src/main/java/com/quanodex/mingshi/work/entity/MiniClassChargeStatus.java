package com.quanodex.mingshi.work.entity;

/**
 * 小班课学生扣费状态。key is the value of miniClassStudentChargeStatus ("UNPAY" is compared as a
 * literal by the attendance screens); value is the label.
 */
public enum MiniClassChargeStatus {
	UNPAY("UNPAY", "未扣费"),
	PAID("PAID", "已扣费");

	private final String key;
	private final String value;

	MiniClassChargeStatus(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
