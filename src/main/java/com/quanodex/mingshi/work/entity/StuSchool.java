/*
 * School list reply: the EduCommResponse envelope plus rows of StuSchoolEntity.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

/**
 * 学校列表（getAppStudentSchoolList）。
 */
public class StuSchool extends EduCommResponse {

	private List<StuSchoolEntity> rows;

	public List<StuSchoolEntity> getRows() {
		return rows;
	}
}
