/*
 * Holds the fields of one exam score entry for a student, in a request object that extends
 * EduCommRequest. Callers build it either empty, with non-null defaults, or with all ten values at
 * once, then adjust it through the setters. toString lists every field for logging.
 */
package com.quanodex.mingshi.work.param;

import com.quanodex.mingshi.work.entity.EduCommRequest;

import java.math.BigDecimal;

public class SaveStudentScoreParam extends EduCommRequest {

    private String typeExamName;// 考试名称

    private String subjectName;// 科目名称

    private String time;// 考试时间

    /**
     * Class and grade rankings are kept as free text, not numbers, so any format the caller gives
     * is passed on unchanged.
     */
    private String classRanges;// 班级排名

    private String gradeRanges;// 年级排名

    private String remark;// 成绩点评

    private String studentId;// 学员id

    private String gradeId;// 年级id

    /**
     * Scores are BigDecimal so that a fractional mark such as 95.5 out of 100 stays exact rather
     * than being rounded as a double would be.
     */
    private BigDecimal scores;// 考试成绩

    private BigDecimal fullScores;// 满分

    /**
     * Every field starts as an empty string or zero instead of null, so getters on a fresh
     * instance return usable values before any setter runs.
     */
    public SaveStudentScoreParam() {
        typeExamName = "";
        subjectName = "";
        time = "";
        classRanges = "";
        gradeRanges = "";
        remark = "";
        studentId = "";
        gradeId = "";
        // new BigDecimal(0) has scale 0 and prints as 0.
        scores = new BigDecimal(0);
        fullScores = new BigDecimal(0);
    }

    /**
     * This constructor implicitly runs the no-argument EduCommRequest constructor and stores the
     * arguments as given. Nothing replaces a null argument with the defaults that the no-argument
     * constructor uses.
     */
    public SaveStudentScoreParam(String typeExamName, String subjectName, String time, String classRanges, String gradeRanges, String remark, String studentId,
            String gradeId, BigDecimal scores, BigDecimal fullScores) {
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

    @Override
    public String toString() {
        // String fields are wrapped in single quotes but the BigDecimal fields are not. For
        // example, a score of 88 out of 100 ends the output with "scores=88, fullScores=100}".
        return "SaveStudentScoreParam{" + "typeExamName='" + typeExamName + '\'' + ", subjectName='" + subjectName + '\'' + ", time='" + time + '\''
                + ", classRanges='" + classRanges + '\'' + ", gradeRanges='" + gradeRanges + '\'' + ", remark='" + remark + '\'' + ", studentId='" + studentId
                + '\'' + ", gradeId='" + gradeId + '\'' + ", scores=" + scores + ", fullScores=" + fullScores + '}';
    }
}
