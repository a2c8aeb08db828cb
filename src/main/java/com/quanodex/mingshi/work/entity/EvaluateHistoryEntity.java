/*
 * Carries one student evaluation. Setters on nearly every field let a screen build or edit one in
 * place, while the study-evaluation kind (its value and name) can only be read. It extends
 * EvaluateChooseStudentEntity, so it can stand wherever that type is expected.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 一条学生评价。commentType 是 EvaluateCommentType 的 commentType：课程评价有三项打分（0 表示未评），
 * 学习评价有 studentCommentTypeValue/Name（周评价、月评价…）。语音在 uploadFilePath（时长 voiceTimeLong），图片在 uploadPicsPaths。
 */
public class EvaluateHistoryEntity extends EvaluateChooseStudentEntity implements Serializable {
	/**
	 * Fixed at 1, so Java deserialization accepts serialized copies as long as the fields stay
	 * compatible; only Java serialization reads this value.
	 */
	private static final long serialVersionUID = 1L;

	private String studentId;
	private String studentName;
	private String courseId;
	private String miniClassCourseId;
	private String commentType;
	private String commentTime;
	/**
	 * The three scores are plain ints, so a score the reply leaves out, or that was never set,
	 * reads as 0, the same value as "not rated"; a 0 cannot be told apart from a missing score.
	 */
	private int learningAttitude;
	private int konwledgeMastery;
	private int applicationEvaluation;
	private String teacherComments;
	private String homeworkRemind;
	private String studentCommentTypeValue;
	private String studentCommentTypeName;
	private String uploadFilePath;
	/**
	 * The voice length is a String, so a caller that needs a number must parse it and handle null
	 * or empty text first.
	 */
	private String voiceTimeLong;
	/**
	 * The getter and setter hand over this array itself, not a copy, so writing into the returned
	 * array changes this evaluation.
	 */
	private String[] uploadPicsPaths;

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

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getMiniClassCourseId() {
		return miniClassCourseId;
	}

	public void setMiniClassCourseId(String miniClassCourseId) {
		this.miniClassCourseId = miniClassCourseId;
	}

	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public int getLearningAttitude() {
		return learningAttitude;
	}

	public void setLearningAttitude(int learningAttitude) {
		this.learningAttitude = learningAttitude;
	}

	public int getKonwledgeMastery() {
		return konwledgeMastery;
	}

	public void setKonwledgeMastery(int konwledgeMastery) {
		this.konwledgeMastery = konwledgeMastery;
	}

	public int getApplicationEvaluation() {
		return applicationEvaluation;
	}

	public void setApplicationEvaluation(int applicationEvaluation) {
		this.applicationEvaluation = applicationEvaluation;
	}

	public String getTeacherComments() {
		return teacherComments;
	}

	public void setTeacherComments(String teacherComments) {
		this.teacherComments = teacherComments;
	}

	public String getHomeworkRemind() {
		return homeworkRemind;
	}

	public void setHomeworkRemind(String homeworkRemind) {
		this.homeworkRemind = homeworkRemind;
	}

	public String getStudentCommentTypeValue() {
		return studentCommentTypeValue;
	}

	public String getStudentCommentTypeName() {
		return studentCommentTypeName;
	}

	public String getUploadFilePath() {
		return uploadFilePath;
	}

	public void setUploadFilePath(String uploadFilePath) {
		this.uploadFilePath = uploadFilePath;
	}

	public String getVoiceTimeLong() {
		return voiceTimeLong;
	}

	public void setVoiceTimeLong(String voiceTimeLong) {
		this.voiceTimeLong = voiceTimeLong;
	}

	public String[] getUploadPicsPaths() {
		return uploadPicsPaths;
	}

	public void setUploadPicsPaths(String[] uploadPicsPaths) {
		this.uploadPicsPaths = uploadPicsPaths;
	}
}
