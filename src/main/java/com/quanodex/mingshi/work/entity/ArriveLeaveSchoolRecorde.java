/*
 * Adds one page of records to the inherited response fields; rows is filled only by parsing.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

/**
 * 到离校记录分页列表（findPage）。
 */
public class ArriveLeaveSchoolRecorde extends EduCommResponse {

	private List<ArriveLeaveSchoolRecordeInner> rows;

	public List<ArriveLeaveSchoolRecordeInner> getRows() {
		return rows;
	}
}
