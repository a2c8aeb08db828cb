/*
 * One page of work diary entries: the common response plus its datas list.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

/**
 * 工作日志的分页返回。
 */
public class WorkDiaryList extends EduCommResponse {

	private List<WorkDiary> datas;

	public List<WorkDiary> getDatas() {
		return datas;
	}
}
