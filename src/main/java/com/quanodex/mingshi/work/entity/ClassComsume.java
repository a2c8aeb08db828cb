package com.quanodex.mingshi.work.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 一对一消课记录按周分组：weekstr 是周的标签，recordList 是这一周的扣费记录。
 */
public class ClassComsume implements Serializable {
	private static final long serialVersionUID = 1L;

	private String weekstr;
	private List<AccountChargeRecordsVo> recordList;

	public String getWeekstr() {
		return weekstr;
	}

	public List<AccountChargeRecordsVo> getRecordList() {
		return recordList;
	}

	/**
	 * One charged one-to-one lesson. quality is the number of course hours charged; it may be
	 * missing (null) in the JSON.
	 */
	public static class AccountChargeRecordsVo implements Serializable {
		private static final long serialVersionUID = 1L;

		private String studentName;
		private String grade;
		private String subject;
		private BigDecimal quality; // 课时
		private String courseDate; // yyyy-MM-dd
		private String courseTime;

		public String getStudentName() {
			return studentName;
		}

		public String getGrade() {
			return grade;
		}

		public String getSubject() {
			return subject;
		}

		public BigDecimal getQuality() {
			return quality;
		}

		public String getCourseDate() {
			return courseDate;
		}

		public String getCourseTime() {
			return courseTime;
		}
	}
}
