/*
 * Defines the app's menu entries as enum constants, each pairing a key string with a Chinese
 * label. The key is not always the constant's name: approveManagerApp carries
 * "promotionProvisionalApplication", and the four one-to-one entries start with "1to1". So
 * matching must go by key, not by name().
 */
package com.quanodex.mingshi.work.entity;

public enum PriorityMenuList {
    StudentManagerConfirmApp("1to1StudentManagerConfirmApp", "1对1考勤确认"),/* 一对一学生考勤确认 */
    ClassCourseCheckApp("1to1ClassCourseCheckApp", "1对1课程查看"),/*查看1对1课程*/
    TeacherAttendanceApp("1to1TeacherAttendanceApp", "1对1课程考勤"),/*1对1课程考勤*/
    TeachingManagerDecFeeApp("1to1TeachingManagerDecFeeApp", "1对1课时扣费"),/*1对1课时扣费*/
    miniClassAttendanceApp("miniClassAttendanceApp", "班课确认考勤"),/*确认考勤*/
    miniClassCostApp("miniClassCostApp", "班课扣费"),/*班课扣费*/
    customerManagerApp("customerManagerApp", "客户管理"),/*客户管理*/
    studentManagerApp("studentManagerApp", "学生管理"),/*学生管理*/
    reportApp("reportApp", "报表管理"),/*报表*/
    goOrLeaveSchoolApp("goOrLeaveSchoolApp", "学生到离校"),/*到离校*/
    contractListApp("contractListApp", "订单列表"),/*订单列表*/
    saveContractApp("saveContractApp", "新增报读"),/*新增报读*/
    saveCustomerApp("saveCustomerApp", "新增客户"),/*新增客户*/
    miniClassCourseCheckApp("miniClassCourseCheckApp", "班课课程查看"),/* 班课课程查看权限 */
    btnCancelMiniClassCostApp("btnCancelMiniClassCostApp", "班课取消扣费权限"),/* 是否可以取消班课扣费 */
    studentCommentApp("studentCommentApp", "学员评价"),/* 学员评价 */
    approveManagerApp("promotionProvisionalApplication","审批列表"),/*审批列表*/
    appMyClass("APP_MY_CLASS","我的班级");
    /**
     * Public and not final, so callers read it directly and any assignment changes it for every
     * user of that constant.
     */
    public String key;
    public String value;

    /**
     * Runs once per constant when the enum is first loaded, storing the key and the label as
     * given.
     */
    PriorityMenuList(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
