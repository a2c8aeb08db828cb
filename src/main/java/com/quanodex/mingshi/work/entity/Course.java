/*
 * Holds one lesson that moves between screens as a Parcelable. The Parcel constructor and
 * writeToParcel handle the nine string fields in one fixed order, and CREATOR is what Android uses
 * to rebuild the lesson. There are getters only, so values come from parsing or from a parcel.
 */
package com.quanodex.mingshi.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一对一课表里的一节课。courseStatus 是 CouseStatusHelp.CourseStatus 的 value，courseTime 形如 "08:00"，可按字符串排序。
 */
public class Course implements Parcelable {

	private String courseId;
	private String studentName;
	private String teacherName;
	private String grade;
	private String subject;
	private String courseTime;
	private String courseStatus;
	private String courseStatusName;
	private String teacherAttendanceStatusName;

	public String getCourseId() {
		return courseId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getGrade() {
		return grade;
	}

	public String getSubject() {
		return subject;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public String getCourseStatus() {
		return courseStatus;
	}

	public String getCourseStatusName() {
		return courseStatusName;
	}

	public String getTeacherAttendanceStatusName() {
		return teacherAttendanceStatusName;
	}

	/**
	 * The empty constructor lets a parser create the object and fill its fields.
	 */
	public Course() {
	}

	/** The search screen hands the picked lesson back as a Parcelable. */
	protected Course(Parcel in) {
		// Must read in exactly the order writeToParcel writes; a field added to only one of the
		// two shifts every later value.
		courseId = in.readString();
		studentName = in.readString();
		teacherName = in.readString();
		grade = in.readString();
		subject = in.readString();
		courseTime = in.readString();
		courseStatus = in.readString();
		courseStatusName = in.readString();
		teacherAttendanceStatusName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(courseId);
		dest.writeString(studentName);
		dest.writeString(teacherName);
		dest.writeString(grade);
		dest.writeString(subject);
		dest.writeString(courseTime);
		dest.writeString(courseStatus);
		dest.writeString(courseStatusName);
		dest.writeString(teacherAttendanceStatusName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this by name when unparcelling, so it must stay public, static and named
	 * CREATOR.
	 */
	public static final Creator<Course> CREATOR = new Creator<Course>() {
		@Override
		public Course createFromParcel(Parcel in) {
			return new Course(in);
		}

		@Override
		public Course[] newArray(int size) {
			return new Course[size];
		}
	};
}
