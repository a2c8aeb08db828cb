/*
 * Page reply: the envelope fields from EduCommResponse plus the lesson rows for one page.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

/**
 * 小班课课表的分页返回。
 */
public class MiniClassCourses extends EduCommResponse {

	private List<MiniClassCourse> rows;

	public List<MiniClassCourse> getRows() {
		return rows;
	}
}
