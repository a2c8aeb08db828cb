/*
 * Pairs each course category with its code string and label; ContractProductVos compares
 * miniclass.value with product categories.
 */
package com.quanodex.mingshi.work.entity;

/**
 * 课程类型枚举
 */
public enum CourseType {
    all("", "全部"), one2one("ONE_ON_ONE_COURSE", "一对一"), miniclass("SMALL_CLASS", "班课"), other("OTHERS", "其他");

    public String value;
    public String name;

    private CourseType(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
