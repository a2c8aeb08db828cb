/*
 * Class list reply: the EduCommResponse envelope plus rows of StuClassEntity.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

/**
 * 某学校某年级的班级列表（getAppClassSign4JqGrid）。
 */
public class StuClass extends EduCommResponse {

	private List<StuClassEntity> rows;

	public List<StuClassEntity> getRows() {
		return rows;
	}
}
