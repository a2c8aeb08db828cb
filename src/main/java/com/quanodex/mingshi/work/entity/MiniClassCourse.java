/*
 * Carries one mini-class lesson between screens as a Parcelable. The parcel constructor and
 * writeToParcel copy all twenty-four fields in one fixed order, and CREATOR rebuilds instances
 * from a Parcel. Outside the parcel path every field is read-only, and the public no-arg
 * constructor leaves them all at null or 0.
 */
package com.quanodex.mingshi.work.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.math.BigDecimal;

/**
 * 小班课的一节课：课表行和课程详情共用。courseStatus 是 CouseStatusHelp.CourseStatus 的 value，
 * teacherStatus 是 CouseStatusHelp.TeacherAttendanceStatus 的 value；人数是本节课的考勤统计。
 */
public class MiniClassCourse implements Parcelable {

	private String miniClassCourseId;
	private String miniClassId;
	private String miniClassName;
	private String grade;
	private String subject;
	private String courseDate; // yyyy-MM-dd
	private String courseTime;
	private String courseEndTime;
	/**
	 * BigDecimal keeps fractional lesson hours exact; it crosses the parcel through Java
	 * serialization, not as a string.
	 */
	private BigDecimal courseHours;
	private String courseStatus;
	private String courseStatusName;
	private String teacherStatus;
	private String teacherStatusName;
	private String teacherName;
	private String teacherMobile;
	private String studyManegerName;
	private String studyManageMobile;
	private String blCampusName;
	private String classroom;
	/**
	 * Plain ints, so a count the reply leaves out reads as 0 rather than null.
	 */
	private int attendanceCount; // 应到人数
	private int completeClassPeopleNum;
	private int lateClassPeopleNum;
	private int absentClassPeopleNum;
	private int deductionCount; // 已扣费人数

	public String getMiniClassCourseId() {
		return miniClassCourseId;
	}

	public String getMiniClassId() {
		return miniClassId;
	}

	public String getMiniClassName() {
		return miniClassName;
	}

	public String getGrade() {
		return grade;
	}

	public String getSubject() {
		return subject;
	}

	public String getCourseDate() {
		return courseDate;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public String getCourseEndTime() {
		return courseEndTime;
	}

	public BigDecimal getCourseHours() {
		return courseHours;
	}

	public String getCourseStatus() {
		return courseStatus;
	}

	public String getCourseStatusName() {
		return courseStatusName;
	}

	public String getTeacherStatus() {
		return teacherStatus;
	}

	public String getTeacherStatusName() {
		return teacherStatusName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getTeacherMobile() {
		return teacherMobile;
	}

	public String getStudyManegerName() {
		return studyManegerName;
	}

	public String getStudyManageMobile() {
		return studyManageMobile;
	}

	public String getBlCampusName() {
		return blCampusName;
	}

	public String getClassroom() {
		return classroom;
	}

	public int getAttendanceCount() {
		return attendanceCount;
	}

	public int getCompleteClassPeopleNum() {
		return completeClassPeopleNum;
	}

	public int getLateClassPeopleNum() {
		return lateClassPeopleNum;
	}

	public int getAbsentClassPeopleNum() {
		return absentClassPeopleNum;
	}

	public int getDeductionCount() {
		return deductionCount;
	}

	/**
	 * Leaves every field at null or 0, since no setter exists to fill them afterwards.
	 */
	public MiniClassCourse() {
	}

	/** Reads the fields in the order writeToParcel writes them. */
	protected MiniClassCourse(Parcel in) {
		// Reads must match the writes in both order and type: swapping two readString calls
		// silently swaps two fields, and reading a String where an int was written misaligns every
		// field after it.
		miniClassCourseId = in.readString();
		miniClassId = in.readString();
		miniClassName = in.readString();
		grade = in.readString();
		subject = in.readString();
		courseDate = in.readString();
		courseTime = in.readString();
		courseEndTime = in.readString();
		// writeSerializable and readSerializable also carry a null courseHours, so a lesson
		// without hours comes back as null after the round trip.
		courseHours = (BigDecimal) in.readSerializable();
		courseStatus = in.readString();
		courseStatusName = in.readString();
		teacherStatus = in.readString();
		teacherStatusName = in.readString();
		teacherName = in.readString();
		teacherMobile = in.readString();
		studyManegerName = in.readString();
		studyManageMobile = in.readString();
		blCampusName = in.readString();
		classroom = in.readString();
		attendanceCount = in.readInt();
		completeClassPeopleNum = in.readInt();
		lateClassPeopleNum = in.readInt();
		absentClassPeopleNum = in.readInt();
		deductionCount = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Adding a field means adding a write here and a read at the same position in the parcel
		// constructor; for example, a new String after classroom needs a writeString after
		// writeString(classroom) and a readString after readString(classroom).
		dest.writeString(miniClassCourseId);
		dest.writeString(miniClassId);
		dest.writeString(miniClassName);
		dest.writeString(grade);
		dest.writeString(subject);
		dest.writeString(courseDate);
		dest.writeString(courseTime);
		dest.writeString(courseEndTime);
		dest.writeSerializable(courseHours);
		dest.writeString(courseStatus);
		dest.writeString(courseStatusName);
		dest.writeString(teacherStatus);
		dest.writeString(teacherStatusName);
		dest.writeString(teacherName);
		dest.writeString(teacherMobile);
		dest.writeString(studyManegerName);
		dest.writeString(studyManageMobile);
		dest.writeString(blCampusName);
		dest.writeString(classroom);
		dest.writeInt(attendanceCount);
		dest.writeInt(completeClassPeopleNum);
		dest.writeInt(lateClassPeopleNum);
		dest.writeInt(absentClassPeopleNum);
		dest.writeInt(deductionCount);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	/**
	 * Android looks up this public static field by the name CREATOR to rebuild instances, so it
	 * must keep that name.
	 */
	public static final Creator<MiniClassCourse> CREATOR = new Creator<MiniClassCourse>() {
		@Override
		public MiniClassCourse createFromParcel(Parcel in) {
			return new MiniClassCourse(in);
		}

		@Override
		public MiniClassCourse[] newArray(int size) {
			// Returns an array of nulls of the requested size for the platform to fill.
			return new MiniClassCourse[size];
		}
	};
}
