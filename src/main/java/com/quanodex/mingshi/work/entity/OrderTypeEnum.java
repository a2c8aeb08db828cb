package com.quanodex.mingshi.work.entity;

/**
 * These constants carry no values; their names alone identify them.
 */
public enum OrderTypeEnum {
	stuSchool,//带年级
	stuGrade,//带年级&&学生名称
	stuClass,//班级&&学生名称
	contractType//合同类别
}
