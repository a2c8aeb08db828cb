/*
 * Maps each priority constant to a string key, which value() returns through the IValue interface.
 */
package com.quanodex.mingshi.work.entity;

import com.quanodex.mingshi.work.inter.IValue;

public enum PriorityEnum implements IValue{
	TEACHERAUDIT("teacherAttendance"),
	STADUYMANAGERAUDIT("studyManegerVerify"),
	CONFIRMATIONFEE("classTeacherDeduction"),
	NONE("allCourseDay"),
	LIMITED("limitedCourseDay"),
	UNKNOWN("unknown");

	private String value;
	private PriorityEnum(String value){
		this.value=value;
	}
	@Override
	public String value() {
		return value;
	}
}
