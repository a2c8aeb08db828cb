/*
 * Holds one student's attendance row for a lesson. The attendance status is the only field a
 * screen can change; the charge, contract and balance fields come from the reply as read-only
 * values.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 小班课一节课里一个学生的考勤与扣费情况。
 * miniClassAttendanceStatus 是 MiniClassStuStatus 的 key，miniClassStudentChargeStatus 是 MiniClassChargeStatus 的 key（"UNPAY"/"PAID"），
 * contractProductStatus 是 MiniClassContractStatus 的 value；剩余课时/金额够不够本节课用 BigDecimal 比较。
 */
public class MiniClassStudentAttendent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String studentId;
	private String studentName;
	private String miniClassAttendanceStatus;
	private String absentRemark;
	private String miniClassStudentChargeStatus;
	private String miniClassStudentChargeStatusName;
	private String teacherStatus; // CouseStatusHelp.TeacherAttendanceStatus value
	private String contractProductStatus;
	/**
	 * Compare these with compareTo, not equals: BigDecimal equals also checks scale, so 2.0 and
	 * 2.00 differ under equals, while compareTo gives 0.
	 */
	private BigDecimal courseHours;
	private BigDecimal coursePaidAmount;
	/**
	 * For example, 1.5 remaining hours against courseHours of 2 gives compareTo -1, so the balance
	 * does not cover the lesson; any of these may be null, so check before comparing.
	 */
	private BigDecimal contractProductRemainingHour;
	private BigDecimal contractProductRemainingAmount;

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getMiniClassAttendanceStatus() {
		return miniClassAttendanceStatus;
	}

	public void setMiniClassAttendanceStatus(String miniClassAttendanceStatus) {
		this.miniClassAttendanceStatus = miniClassAttendanceStatus;
	}

	public String getAbsentRemark() {
		return absentRemark;
	}

	public String getMiniClassStudentChargeStatus() {
		return miniClassStudentChargeStatus;
	}

	public String getMiniClassStudentChargeStatusName() {
		return miniClassStudentChargeStatusName;
	}

	public String getTeacherStatus() {
		return teacherStatus;
	}

	public String getContractProductStatus() {
		return contractProductStatus;
	}

	public BigDecimal getCourseHours() {
		return courseHours;
	}

	public BigDecimal getCoursePaidAmount() {
		return coursePaidAmount;
	}

	public BigDecimal getContractProductRemainingHour() {
		return contractProductRemainingHour;
	}

	public BigDecimal getContractProductRemainingAmount() {
		return contractProductRemainingAmount;
	}
}
