package com.quanodex.mingshi.work.entity;

/**
 * 小班课学生考勤状态。key is the value the server sends and expects in miniClassAttendanceStatus;
 * value is the label shown for it.
 */
public enum MiniClassStuStatus {
	NEW("NEW", "未考勤"),
	COMPLETE("COMPLETE", "上课"),
	LATE("LATE", "迟到"),
	LEAVE("LEAVE", "请假"),
	ABSENT("ABSENT", "缺勤");

	private final String key;
	private final String value;

	MiniClassStuStatus(String key, String value) {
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
