/*
 * Holds one student's attendance entry: the student id, an attendance type, a remark for absence
 * and an integer charge flag. It implements Android Parcelable so it can be passed through a
 * Parcel, for example between components in an Intent. writeToParcel and the Parcel constructor
 * must stay in the same field order. toString gives a JSON-like text of three of the fields.
 */
package com.quanodex.mingshi.work.param;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentAttendanceParam implements android.os.Parcelable {

    private String studentId;

    private String attendanceType;

    private String absentRemark;

    /**
     * Stays 0 when the three-argument constructor is used.
     */
    private int isCharge;

    public StudentAttendanceParam(String studentId, String attendanceType, String absentRemark) {
        super();
        this.studentId = studentId;
        this.attendanceType = attendanceType;
        this.absentRemark = absentRemark;
    }

    public StudentAttendanceParam(String studentId, String attendanceType, String absentRemark, int isCharge) {
        super();
        this.studentId = studentId;
        this.attendanceType = attendanceType;
        this.absentRemark = absentRemark;
        this.isCharge = isCharge;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public String getAbsentRemark() {
        return absentRemark;
    }

    public void setAbsentRemark(String absentRemark) {
        this.absentRemark = absentRemark;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

	@Override
	public int describeContents() {
		// Returns 0 because the object carries no file descriptors, only strings and an int.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here (studentId, attendanceType, absentRemark, isCharge) must match the reads
		// in the Parcel constructor exactly, or the fields are restored into the wrong places.
		dest.writeString(studentId);
		dest.writeString(attendanceType);
		dest.writeString(absentRemark);
		dest.writeInt(isCharge);

	}

	protected StudentAttendanceParam(Parcel in) {
		this.studentId = in.readString();
		this.attendanceType = in.readString();
		this.absentRemark = in.readString();
		this.isCharge = in.readInt();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray
	 * sizes typed arrays for lists of them.
	 */
	public static final Parcelable.Creator<StudentAttendanceParam> CREATOR = new Parcelable.Creator<StudentAttendanceParam>() {
		@Override
		public StudentAttendanceParam createFromParcel(Parcel source) {
			return new StudentAttendanceParam(source);
		}

		@Override
		public StudentAttendanceParam[] newArray(int size) {
			return new StudentAttendanceParam[size];
		}
	};
	@Override
    public String toString() {
        // The output leaves out isCharge. For example, studentId "s1", attendanceType "1" and
        // absentRemark "" give {"studentId":"s1","attendanceType":"1","absentRemark":""}.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("\"studentId\":").append("\"").append(studentId).append("\",");
        buffer.append("\"attendanceType\":").append("\"").append(attendanceType).append("\",");
        buffer.append("\"absentRemark\":").append("\"").append(absentRemark).append("\"");
        buffer.append("}");
        return buffer.toString();
    }
}
