/*
 * Read-only student profile in which every field, dates included, is a String, so screens show the
 * values as given and must parse any dates themselves.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 学生详情（getStudentById）。sex "0" 女，其余男。
 */
public class StudentDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String contact;
	private String statusName;
	private String enrolDate;
	private String icCardNo;
	/**
	 * Test with "0".equals(sex), so a null sex falls into the male branch instead of throwing.
	 */
	private String sex;
	private String gradeName;
	private String address;
	private String bothday; // 生日
	/**
	 * Father and mother each have separate name and phone fields; any of them may be null when the
	 * reply leaves it out.
	 */
	private String fatherName;
	private String fatherPhone;
	private String motherName;
	private String motherPhone;
	private String schoolName;

	public String getName() {
		return name;
	}

	public String getContact() {
		return contact;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getEnrolDate() {
		return enrolDate;
	}

	public String getIcCardNo() {
		return icCardNo;
	}

	public String getSex() {
		return sex;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getAddress() {
		return address;
	}

	public String getBothday() {
		return bothday;
	}

	public String getFatherName() {
		return fatherName;
	}

	public String getFatherPhone() {
		return fatherPhone;
	}

	public String getMotherName() {
		return motherName;
	}

	public String getMotherPhone() {
		return motherPhone;
	}

	public String getSchoolName() {
		return schoolName;
	}
}
