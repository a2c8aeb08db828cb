/*
 * Records the choices made in a sliding filter menu for students: a selected status position, an
 * id and a display name for manager, school, grade, class and campus, and a min/max remaining-time
 * range. Ids start as empty strings while names start as null, so an untouched menu reports blank
 * ids rather than null ones. clone gives a field-by-field copy that can be edited without touching
 * the original.
 */
package com.quanodex.mingshi.work.entity;

public class StudentSlidingMenuParams implements Cloneable{
	/**
	 * Index into the status options; as an int it starts at 0, the first position, when never set.
	 */
	private int status_pos;    //状态的选中位置
	/**
	 * Empty string stands for no manager chosen, so a caller passing ids on directly sends empty
	 * text, not null, until a choice is set.
	 */
	private String stuManagerId = "";   //学管师ID
	private String stuManagerName;   //学管师名字
	private String stuSchoolId = ""; //就读学校ID
	private String stuSchoolName; //就读学校名字
	private String stuGradeId = ""; //年级ID
	private  String stuGradeName; //年级名字
	private String stuClassId = ""; //班级ID
	private String stuClassName; //班级名字
	private String stuSchoolAreaId = ""; //校区ID
	private String stuSchoolAreaName; //校区名字
    /**
     * Both bounds are text and start as null, unlike the id fields; no ordering between them is
     * enforced.
     */
    private String minTime; // 小班课剩余课时 最小值
    private String maxTime; // 最大值

    public int getStatus_pos() {
        return status_pos;
    }

    public void setStatus_pos(int status_pos) {
        this.status_pos = status_pos;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getStuManagerId() {
		return stuManagerId;
	}

	public void setStuManagerId(String stuManagerId) {
		this.stuManagerId = stuManagerId;
	}

	public String getStuSchoolId() {
		return stuSchoolId;
	}

	public void setStuSchoolId(String stuSchoolId) {
		this.stuSchoolId = stuSchoolId;
	}

	public String getStuGradeId() {
		return stuGradeId;
	}

	public void setStuGradeId(String stuGradeId) {
		this.stuGradeId = stuGradeId;
	}

	public String getStuClassId() {
		return stuClassId;
	}

	public void setStuClassId(String stuClassId) {
		this.stuClassId = stuClassId;
	}

	public String getStuSchoolAreaId() {
		return stuSchoolAreaId;
	}

	public void setStuSchoolAreaId(String stuSchoolAreaId) {
		this.stuSchoolAreaId = stuSchoolAreaId;
	}

	public String getStuManagerName() {
		return stuManagerName;
	}

	public void setStuManagerName(String stuManagerName) {
		this.stuManagerName = stuManagerName;
	}

	public String getStuSchoolName() {
		return stuSchoolName;
	}

	public void setStuSchoolName(String stuSchoolName) {
		this.stuSchoolName = stuSchoolName;
	}

	public String getStuGradeName() {
		return stuGradeName;
	}

	public void setStuGradeName(String stuGradeName) {
		this.stuGradeName = stuGradeName;
	}

	public String getStuClassName() {
		return stuClassName;
	}

	public void setStuClassName(String stuClassName) {
		this.stuClassName = stuClassName;
	}

	public String getStuSchoolAreaName() {
		return stuSchoolAreaName;
	}

	public void setStuSchoolAreaName(String stuSchoolAreaName) {
		this.stuSchoolAreaName = stuSchoolAreaName;
	}

	/**
	 * Returns Object, so callers cast the result; the copy shares String references, which cannot
	 * change, so edits to one object do not show in the other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
