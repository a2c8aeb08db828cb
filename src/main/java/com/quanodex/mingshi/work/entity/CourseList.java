/*
 * Adds a page of lessons to the inherited fields; rows has no getter.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

/**
 * getCourseList 的分页返回：一页一对一课程。
 */
public class CourseList extends EduCommResponse {

	private List<Course> rows;
}
