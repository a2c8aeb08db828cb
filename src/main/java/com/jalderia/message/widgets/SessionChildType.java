package com.jalderia.message.widgets;

/**
 * 会话 筛选 类型
 */
public enum SessionChildType {
	/**
	 * The filter popup builds no row for COST or WORK.
	 */
	ALL("", "提醒通知"),//全部
	ATTENDANCE("ATTENDANCE", "学生考勤"),//考勤
	CLASSHOUR("CLASSHOUR", "剩余课时"),//课时
	INOUT("INOUT", "签到签退"), //签到签退
	CONTRACT("CONTRACT", "签订合同 "),//合同
	COST("COST", "扣费"),//扣费
	WORK("WORK", "工作提醒");//工作提醒
	
	private String value;
	private String name;
	private SessionChildType(String value, String name){
		this.value = value;
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	/**
	 * Returns the display label, which is separate from the enum's own name().
	 */
	public String getName() {
		return name;
	}
}
