/*
 * Carries a new customer's details as String fields, each filled through its own setter after
 * construction; nothing in the class reads them back.
 */
package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

/**
 * A new customer (prospective student) for saveNewCustomer.do. The field names are the request
 * parameter names, the same as in UpdateCustomerParam's single-field updates; unset fields are
 * not sent.
 */
public class AddCustomerParam extends EduCommRequest {
    /**
     * Every value, age and sex included, is held as text; a field whose setter is never called
     * stays null.
     */
    private String name;
    private String contact;
    private String cusType;
    private String cusOrg;
    private String sex;
    private String age;
    private String intentionOfTheCustomerId;
    private String pointialStudentName;
    private String pointialStudentSex;
    private String introducer;
    private String remark;

    /**
     * Uses the superclass's no-argument constructor, so unlike the other request classes here no
     * token is passed at construction.
     */
    public AddCustomerParam() {
        super();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCusType(String cusType) {
        this.cusType = cusType;
    }

    public void setCusOrg(String cusOrg) {
        this.cusOrg = cusOrg;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setIntentionOfTheCustomerId(String intentionOfTheCustomerId) {
        this.intentionOfTheCustomerId = intentionOfTheCustomerId;
    }

    public void setPointialStudentName(String pointialStudentName) {
        this.pointialStudentName = pointialStudentName;
    }

    public void setPointialStudentSex(String pointialStudentSex) {
        this.pointialStudentSex = pointialStudentSex;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    /**
     * Each setter overwrites the earlier value; passing null puts the field back to its unset
     * state.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
