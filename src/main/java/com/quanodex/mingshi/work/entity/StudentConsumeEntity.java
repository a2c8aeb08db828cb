/*
 * Holds one consumption or payment line for a student contract as a flat set of String properties,
 * each reached through a plain getter and setter pair with no validation, defaulting or derived
 * values. Amounts, counts, hours and times are all kept as text, so whoever fills the object
 * decides their format and whoever reads them must parse them. The only behaviour beyond the
 * accessors is toString, which renders the field values as one bracketed line.
 */
package com.quanodex.mingshi.work.entity;

public class StudentConsumeEntity {
    private String id; //ID
    private String contractId;  //合同ID
    /**
     * Kept as a String rather than a number, so a value such as 150.00 is stored exactly as
     * supplied; summing or comparing amounts needs the caller to parse it, and a blank or
     * malformed value fails only there.
     */
    private String amount;  //金额
    /**
     * Text like amount; nothing in this class checks that it holds a count.
     */
    private String quality; //数量
    private String payTime; //缴费时间
    private String subject; //科目
    private String productName; //产品名称
    private String operateUserName; //操作人
    private String studentName; //学生姓名
    private String remark; // 备注
    private String miniClassName; //小班名称--显示的是该合同对应的电子合同编号
    private String productTypeName; //产品类别名称--显示的是产品类型
    /**
     * Paired with productTypeName, but each is set and returned independently, so nothing here
     * keeps the two consistent.
     */
    private String productTypeValue;
    private String courseTime; //课时安排
    private String courseDate; //上课时间
    private String teacherName; //辅导老师
    /**
     * Stored beside teacherName with no link between them; changing one does not update the other.
     */
    private String teacherId;
    /**
     * Like the other numeric-looking fields this is text, so any check on remaining hours must
     * parse it first.
     */
    private String payHour;//剩余课时
    private String grade;//年级
    private String studentId;//StudentId
    private String contractProductId;//ContractProductId
    /**
     * Separate from contractId; the two are set and read independently and neither is derived from
     * the other.
     */
    private String contractIdPaper;
    private String weekStr;
    private String payChannel;//支付方式

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getContractId() {
        return contractId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setOperateUserName(String operateUserName) {
        this.operateUserName = operateUserName;
    }

    public String getOperateUserName() {
        return operateUserName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setMiniClassName(String miniClassName) {
        this.miniClassName = miniClassName;
    }

    public String getMiniClassName() {
        return miniClassName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setPayHour(String payHour) {
        this.payHour = payHour;
    }

    public String getPayHour() {
        return payHour;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        return grade;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setContractProductId(String contractProductId) {
        this.contractProductId = contractProductId;
    }

    public String getContractProductId() {
        return contractProductId;
    }

    public void setContractIdPaper(String contractIdPaper) {
        this.contractIdPaper = contractIdPaper;
    }

    public String getContractIdPaper() {
        return contractIdPaper;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public String getProductTypeValue() {
        return productTypeValue;
    }

    public void setProductTypeValue(String productTypeValue) {
        this.productTypeValue = productTypeValue;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public String toString() {
        // Builds a single line by string concatenation, in declaration order; a null field appears
        // as the text null rather than being skipped, and values containing commas or brackets are
        // not escaped.
        return "StudentConsumeEntity [id=" + id + ", contractId=" + contractId
                + ", amount=" + amount + ", quality=" + quality
                + ", payTime=" + payTime + ", subject=" + subject
                + ", productName=" + productName + ", operateUserName="
                + operateUserName + ", studentName=" + studentName
                + ", remark=" + remark + ", miniClassName=" + miniClassName
                + ", productTypeName=" + productTypeName
                + ", productTypeValue=" + productTypeValue + ", courseTime="
                + courseTime + ", courseDate=" + courseDate + ", teacherName="
                + teacherName + ", teacherId=" + teacherId + ", payHour="
                + payHour + ", grade=" + grade + ", studentId=" + studentId
                + ", contractProductId=" + contractProductId
                + ", contractIdPaper=" + contractIdPaper + ", weekStr="
                + weekStr + "]";
    }

}
