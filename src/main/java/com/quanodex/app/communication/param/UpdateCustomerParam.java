/*
 * Defines request parameters for updating a single property of a customer record, with one nested
 * subclass per property. The outer class holds the customer id and passes the token up to
 * EduCommRequest. Each nested class adds exactly one String value, set by a constructor that takes
 * id, token and that value in that order. None of the constructors or setters checks for null or
 * blank input.
 */
package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

/**
 * Not abstract, so a bare instance carrying only id and token can also be built; every nested
 * subclass reuses its two-argument constructor.
 */
public class UpdateCustomerParam extends EduCommRequest {
    /**
     * The customer id passed first to every constructor; setId lets it be replaced after
     * construction, and a null id is stored as is.
     */
    private String id;

    /**
     * Variant for the name property; its constructor forwards id and token to the outer
     * constructor before storing name, because the super call must come first in Java.
     */
    public static class UpdateCustomerNameParam extends UpdateCustomerParam{

        private String name;

        public UpdateCustomerNameParam(String id, String token, String name) {
            super(id, token);
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * First of four variants whose field names start with pointialStudent (sex, contact, name,
     * school name); all follow the same id, token, value order.
     */
    public static class UpdateCustomerStudentSexParam extends UpdateCustomerParam{

        private String pointialStudentSex;

        public UpdateCustomerStudentSexParam(String id, String token, String pointialStudentSex) {
            super(id, token);
            this.pointialStudentSex = pointialStudentSex;
        }

        public String getPointialStudentSex() {
            return pointialStudentSex;
        }

        public void setPointialStudentSex(String pointialStudentSex) {
            this.pointialStudentSex = pointialStudentSex;
        }
    }

    /**
     * Contact variant; compare UpdateCustomerStudentContactParam, which keeps its value in
     * pointialStudentContact instead.
     */
    public static class UpdateCustomerContactParam extends UpdateCustomerParam{

        private String contact;

        public UpdateCustomerContactParam(String id, String token, String contact) {
            super(id, token);
            this.contact = contact;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }
    }

    /**
     * cusType is held as a plain String, and no set of allowed values is enforced here.
     */
    public static class UpdateCustomerCusTypeParam extends UpdateCustomerParam{

        private String cusType;

        public UpdateCustomerCusTypeParam(String id, String token, String cusType) {
            super(id, token);
            this.cusType = cusType;
        }

        public String getCusType() {
            return cusType;
        }

        public void setCusType(String cusType) {
            this.cusType = cusType;
        }
    }


    public static class UpdateCustomerCusOrgParam extends UpdateCustomerParam{

        private String cusOrg;

        public UpdateCustomerCusOrgParam(String id, String token, String cusOrg) {
            super(id, token);
            this.cusOrg = cusOrg;
        }

        public String getCusOrg() {
            return cusOrg;
        }

        public void setCusOrg(String cusOrg) {
            this.cusOrg = cusOrg;
        }
    }

    /**
     * Carries intentionOfTheCustomerId as a plain String, passed through unchanged.
     */
    public static class UpdateCustomerIntentionOfTheCustomerIdParam extends UpdateCustomerParam{

        private String intentionOfTheCustomerId;

        public UpdateCustomerIntentionOfTheCustomerIdParam(String id, String token, String intentionOfTheCustomerId) {
            super(id, token);
            this.intentionOfTheCustomerId = intentionOfTheCustomerId;
        }

        public String getIntentionOfTheCustomerId() {
            return intentionOfTheCustomerId;
        }

        public void setIntentionOfTheCustomerId(String intentionOfTheCustomerId) {
            this.intentionOfTheCustomerId = intentionOfTheCustomerId;
        }
    }

    public static class UpdateCustomerStudentContactParam extends UpdateCustomerParam{

        private String pointialStudentContact;

        public UpdateCustomerStudentContactParam(String id, String token, String pointialStudentContact) {
            super(id, token);
            this.pointialStudentContact = pointialStudentContact;
        }

        public String getPointialStudentContact() {
            return pointialStudentContact;
        }

        public void setPointialStudentContact(String pointialStudentContact) {
            this.pointialStudentContact = pointialStudentContact;
        }
    }

    public static class UpdateCustomerStudentNameParam extends UpdateCustomerParam{

        private String pointialStudentName;

        public UpdateCustomerStudentNameParam(String id, String token, String pointialStudentName) {
            super(id, token);
            this.pointialStudentName = pointialStudentName;
        }

        public String getPointialStudentName() {
            return pointialStudentName;
        }

        public void setPointialStudentName(String pointialStudentName) {
            this.pointialStudentName = pointialStudentName;
        }
    }

    /**
     * Remark variant; an empty string and null are both stored unchanged, with no trimming.
     */
    public static class UpdateCustomerRemarkParam extends UpdateCustomerParam{

        private String remark;

        public UpdateCustomerRemarkParam(String id, String token, String remark) {
            super(id, token);
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    public static class UpdateCustomerStudentSchoolParam extends UpdateCustomerParam{

        private String pointialStudentSchoolName;

        public UpdateCustomerStudentSchoolParam(String id, String token, String pointialStudentSchoolName) {
            super(id, token);
            this.pointialStudentSchoolName = pointialStudentSchoolName;
        }

        public String getPointialStudentSchoolName() {
            return pointialStudentSchoolName;
        }

        public void setPointialStudentSchoolName(String pointialStudentSchoolName) {
            this.pointialStudentSchoolName = pointialStudentSchoolName;
        }
    }

    /**
     * Last variant; a new property would follow the same pattern of one field, a three-argument
     * constructor and a getter and setter pair.
     */
    public static class UpdateCustomerIntroducerParam extends UpdateCustomerParam{

        private String introducer;

        public UpdateCustomerIntroducerParam(String id, String token, String introducer) {
            super(id, token);
            this.introducer = introducer;
        }

        public String getIntroducer() {
            return introducer;
        }

        public void setIntroducer(String introducer) {
            this.introducer = introducer;
        }
    }




    /**
     * Hands token to EduCommRequest and keeps id locally, which is the single path every nested
     * variant uses to set both.
     */
    public UpdateCustomerParam(String id, String token) {
        super(token);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
