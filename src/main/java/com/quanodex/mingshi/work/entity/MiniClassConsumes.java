/*
 * Pairs a week label with the MiniClassConsume records for that week. The list is stored by
 * reference, so the caller's own list is the one returned.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

public class MiniClassConsumes {
	private String weekstr;
	private List<MiniClassConsume> recordList;
	public String getWeekstr() {
		return weekstr;
	}
	public void setWeekstr(String weekstr) {
		this.weekstr = weekstr;
	}
	public List<MiniClassConsume> getRecordList() {
		return recordList;
	}
	public void setRecordList(List<MiniClassConsume> recordList) {
		this.recordList = recordList;
	}
}
