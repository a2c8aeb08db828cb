package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 一个学生某天的到离校记录。Field names follow the back-end's column-style JSON keys.
 * checked is the list's selection state, kept on the row so recycled views show it again.
 */
public class ArriveLeaveSchoolRecordeInner implements Serializable {
	private static final long serialVersionUID = 1L;

	private int student_id;
	private String student_name;
	private String study_manager_name;
	private String record_date;
	private String arrive_time;
	private String leave_time;
	private String first_course_start_time;
	private String last_course_end_time;
	private boolean checked;

	public int getStudent_id() {
		return student_id;
	}

	public String getStudent_name() {
		return student_name;
	}

	public String getStudy_manager_name() {
		return study_manager_name;
	}

	public String getRecord_date() {
		return record_date;
	}

	public String getArrive_time() {
		return arrive_time;
	}

	public String getLeave_time() {
		return leave_time;
	}

	public String getFirst_course_start_time() {
		return first_course_start_time;
	}

	public String getLast_course_end_time() {
		return last_course_end_time;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
