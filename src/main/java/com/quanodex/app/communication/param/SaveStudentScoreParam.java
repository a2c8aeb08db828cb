/*
 * Carries an exam score record for saving: exam type name, subject, time, class and grade
 * rankings, remark, student and grade ids as strings, plus score and full score as BigDecimal. The
 * no-argument constructor fills every string with empty text and both numbers with zero, so
 * nothing starts null. The full constructor stores its arguments as given, null included. Rankings
 * and time stay text, so no ordering or date check happens here.
 */
package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

import java.math.BigDecimal;

public class SaveStudentScoreParam extends EduCommRequest {
    private String typeExamName;//类型名称
    private String subjectName; //考试科目
    private String time;//考试时间
    private String classRanges;//班级排名
    private String gradeRanges;//年级排名
    private String remark;//备注
    private String studentId;//学生ID
    private String gradeId;//年级ID
    /**
     * BigDecimal keeps decimal scores such as 92.5 exact, unlike double.
     */
    private BigDecimal scores;//得分
    private BigDecimal fullScores;//满分值

    public SaveStudentScoreParam(){
        super();
        // Empty strings rather than null, so after this constructor no getter returns null until a
        // setter passes one.
        this.typeExamName = "";
        this.subjectName = "";
        this.time = "";
        this.classRanges = "";
        this.gradeRanges = "";
        this.remark = "";
        this.studentId = "";
        this.gradeId = "";
        // new BigDecimal(0) is zero with scale 0; compareTo treats it as equal to 0.00, while
        // equals does not.
        this.scores = new BigDecimal(0);
        this.fullScores = new BigDecimal(0);
    }
    /**
     * Takes no token and implicitly calls the parent's no-argument constructor, so the token is
     * whatever that constructor leaves.
     */
    public SaveStudentScoreParam(String typeExamName, String subjectName, String time, String classRanges, String gradeRanges, String remark,
                                 String studentId, String gradeId,
                                 BigDecimal scores,
                                 BigDecimal fullScores){
        this.typeExamName = typeExamName;
        this.subjectName = subjectName;
        this.time = time;
        this.classRanges = classRanges;
        this.gradeRanges = gradeRanges;
        this.remark = remark;
        this.studentId = studentId;
        this.gradeId = gradeId;
        this.scores = scores;
        this.fullScores = fullScores;
    }

    public String getTypeExamName() {
        return typeExamName;
    }

    public void setTypeExamName(String typeExamName) {
        this.typeExamName = typeExamName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClassRanges() {
        return classRanges;
    }

    public void setClassRanges(String classRanges) {
        this.classRanges = classRanges;
    }

    public String getGradeRanges() {
        return gradeRanges;
    }

    public void setGradeRanges(String gradeRanges) {
        this.gradeRanges = gradeRanges;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public BigDecimal getScores() {
        return scores;
    }

    public void setScores(BigDecimal scores) {
        this.scores = scores;
    }

    public BigDecimal getFullScores() {
        return fullScores;
    }

    public void setFullScores(BigDecimal fullScores) {
        this.fullScores = fullScores;
    }
}
