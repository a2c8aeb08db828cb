/*
 * Describes one one-to-one lesson as display strings: the course, product, student, teacher,
 * grade, subject, hours and status. It implements Android's Parcelable so that it can pass between
 * components in an Intent or Bundle. writeToParcel writes the twelve string fields in a fixed
 * sequence, and the Parcel constructor, reached through CREATOR, reads them back in the same
 * sequence.
 */
package com.quanodex.mingshi.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一对一课程
 */
public class OneToOneCourse implements Parcelable {

	private String courseId;// 一对一课程id
	private String productName;//产品名称
	private String courseDate;// 上课时间
	private String studyManegerName;// 课管
	private String studentName;//学生名字
	private String grade;// 年级
	private String subject;// 科目
	/**
	 * Both courseTime and planHours are strings, so any arithmetic on hours needs parsing by the
	 * caller.
	 */
	private String courseTime;// 课时
	private String planHours;// 计划课时
	private String teacherName;//老师名字
	private String courseStatus;// 状态id
	private String courseStatusValue;// 状态值
	/**
	 * The no-argument constructor leaves every field null, for callers that build the object
	 * through setters.
	 */
	public OneToOneCourse() {
		super();
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getCourseId() {
		return courseId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductName() {
		return productName;
	}
	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}
	public String getCourseDate() {
		return courseDate;
	}
	public void setStudyManegerName(String studyManegerName) {
		this.studyManegerName = studyManegerName;
	}
	public String getStudyManegerName() {
		return studyManegerName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getGrade() {
		return grade;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSubject() {
		return subject;
	}
	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}
	public String getCourseTime() {
		return courseTime;
	}
	public void setPlanHours(String planHours) {
		this.planHours = planHours;
	}
	public String getPlanHours() {
		return planHours;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}
	public String getCourseStatus() {
		return courseStatus;
	}
	public void setCourseStatusValue(String courseStatusValue) {
		this.courseStatusValue = courseStatusValue;
	}
	public String getCourseStatusValue() {
		return courseStatusValue;
	}
	/**
	 * Android looks up this static CREATOR field by name to rebuild instances, so it must stay
	 * public, static and named exactly CREATOR.
	 */
	public static final Parcelable.Creator<OneToOneCourse> CREATOR = new Parcelable.Creator<OneToOneCourse>() {

		@Override
		public OneToOneCourse[] newArray(int size) {
			return new OneToOneCourse[size];
		}

		@Override
		public OneToOneCourse createFromParcel(Parcel source) {
			return new OneToOneCourse(source);
		}
	};

	/**
	 * The reads must mirror writeToParcel field for field. Inserting, removing or reordering a
	 * field on only one side shifts every later value into the wrong field. readString returns
	 * null for a string that was written as null, so null fields survive the round trip.
	 */
	public OneToOneCourse(Parcel source) {
		courseId = source.readString();
		productName = source.readString();
		courseDate = source.readString();
		studyManegerName = source.readString();
		studentName = source.readString();
		grade = source.readString();
		subject = source.readString();
		courseTime = source.readString();
		planHours = source.readString();
		teacherName = source.readString();
		courseStatus = source.readString();
		courseStatusValue = source.readString();
	}

	/**
	 * Returns 0 because the parcel carries only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags are ignored; each field goes out as a string in the same order the Parcel
	 * constructor reads it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(courseId);
		dest.writeString(productName);
		dest.writeString(courseDate);
		dest.writeString(studyManegerName);
		dest.writeString(studentName);
		dest.writeString(grade);
		dest.writeString(subject);
		dest.writeString(courseTime);
		dest.writeString(planHours);
		dest.writeString(teacherName);
		dest.writeString(courseStatus);
		dest.writeString(courseStatusValue);
	}

	
}
