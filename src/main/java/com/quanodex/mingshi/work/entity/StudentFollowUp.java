/*
 * Carries one student follow-up record as String properties and adapts it to the IFollowUpItem
 * interface, so code written against that interface can show the record without knowing this
 * class. The adapter methods at the end do no work of their own: each forwards to one of the plain
 * getters, so what a generic view shows changes as soon as the matching field is set. Several
 * interface views read the same field, and the record's own follow-up time is not among the values
 * the interface methods return.
 */
package com.quanodex.mingshi.work.entity;

import com.quanodex.mingshi.work.inter.IFollowUpItem;

public class StudentFollowUp implements IFollowUpItem{
	private String id; //ID
	private String studentId; //学生ID
	private String studentName; //学生姓名
	private String createUserId; //跟进单创建人ID
	private String createTime; //跟进单创建时间
	/**
	 * Not the value getTime returns; getTime reports createTime, so setting only this field leaves
	 * the interface time empty.
	 */
	private String followUpTime; //跟进时间
	private String remark; //跟进信息 备注
	private String followUpUserId; // 跟进人ID
	private String followUpUserName; //跟进人姓名
	private String nextTime; //下次跟进时间
	private String followUpResult; //跟进结果（甲状态） 
	private String followUpTypeId;  //跟进信息表 跟进类型 ID
	private String followUpTypeName; //跟进信息表 跟进类型
	private String followUpContactTypeName; //跟进联系方式类型名称
	private String followUpContactTypeId; //跟进联系方式类型Id
	private String cusFollowUpTypeId; //客户跟进类型ID
	private String cusFollowUpTypeName; //客户跟进类型名称
	
	private String fileRealPath; //录音文件访问路径
	
	private String nextFollowUpRemark; //进入公海原因（下次跟进信息 备注）
	private String modifyTime; //跟进单 修改时间
	private String modifyUserId; //跟进单 修改人ID
	/**
	 * fileName, fileAliName and fileRealPath are each set on their own; nothing here derives one
	 * from another.
	 */
	private String fileName;  //录音文件名 
	private String fileAliName; //录音文件别名
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public String getFollowUpTime() {
		return followUpTime;
	}
	public void setFollowUpTime(String followUpTime) {
		this.followUpTime = followUpTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getFollowUpUserId() {
		return followUpUserId;
	}
	public void setFollowUpUserId(String followUpUserId) {
		this.followUpUserId = followUpUserId;
	}
	public String getFollowUpUserName() {
		return followUpUserName;
	}
	public void setFollowUpUserName(String followUpUserName) {
		this.followUpUserName = followUpUserName;
	}
	public String getNextTime() {
		return nextTime;
	}
	public void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}
	public String getCreateUserId() {
		return createUserId;
	}
	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getFollowUpResult() {
		return followUpResult;
	}
	public void setFollowUpResult(String followUpResult) {
		this.followUpResult = followUpResult;
	}
	/**
	 * Marked as an override, so IFollowUpItem also declares this getter and generic code can read
	 * the type id directly.
	 */
	@Override
	public String getFollowUpTypeId() {
		return followUpTypeId;
	}
	public void setFollowUpTypeId(String followUpTypeId) {
		this.followUpTypeId = followUpTypeId;
	}
	public String getFollowUpTypeName() {
		return followUpTypeName;
	}
	public void setFollowUpTypeName(String followUpTypeName) {
		this.followUpTypeName = followUpTypeName;
	}
	public String getFollowUpContactTypeName() {
		return followUpContactTypeName;
	}
	public void setFollowUpContactTypeName(String followUpContactTypeName) {
		this.followUpContactTypeName = followUpContactTypeName;
	}
	public String getFollowUpContactTypeId() {
		return followUpContactTypeId;
	}
	public void setFollowUpContactTypeId(String followUpContactTypeId) {
		this.followUpContactTypeId = followUpContactTypeId;
	}
	public String getCusFollowUpTypeId() {
		return cusFollowUpTypeId;
	}
	public void setCusFollowUpTypeId(String cusFollowUpTypeId) {
		this.cusFollowUpTypeId = cusFollowUpTypeId;
	}
	public String getCusFollowUpTypeName() {
		return cusFollowUpTypeName;
	}
	public void setCusFollowUpTypeName(String cusFollowUpTypeName) {
		this.cusFollowUpTypeName = cusFollowUpTypeName;
	}
	public String getFileRealPath() {
		return fileRealPath;
	}
	public void setFileRealPath(String fileRealPath) {
		this.fileRealPath = fileRealPath;
	}
	public String getNextFollowUpRemark() {
		return nextFollowUpRemark;
	}
	public void setNextFollowUpRemark(String nextFollowUpRemark) {
		this.nextFollowUpRemark = nextFollowUpRemark;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getModifyUserId() {
		return modifyUserId;
	}
	public void setModifyUserId(String modifyUserId) {
		this.modifyUserId = modifyUserId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileAliName() {
		return fileAliName;
	}
	public void setFileAliName(String fileAliName) {
		this.fileAliName = fileAliName;
	}
	/**
	 * Returns the follow-up user's name, the same value getSenderName returns, so the two
	 * interface views cannot differ for this class.
	 */
	@Override
	public String getName() {
		return getFollowUpUserName();
	}
	/**
	 * Forwards the remark unchanged; a null remark passes through as null.
	 */
	@Override
	public String getContent() {
		return getRemark();
	}
	/**
	 * Uses the record's creation time, not followUpTime, as the time shown through the interface.
	 */
	@Override
	public String getTime() {
		return getCreateTime();
	}
	@Override
	public String getSenderName() {
		return getFollowUpUserName();
	}
	/**
	 * Returns the type name rather than followUpTypeId, which stays available through its own
	 * overridden getter.
	 */
	@Override
	public String getType() {
		return getFollowUpTypeName();
	}
}
