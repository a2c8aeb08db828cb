/*
 * Holds one student-field change: the base class carries the token, through its superclass, and
 * studentId, and each static nested subclass chains to it and adds one more field. Values are set
 * only in constructors, with no setters or getters, so an object does not change once built.
 */
package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

/**
 * Changes one field of a student (editStudent.do): the token, the student's id ("studentId") and,
 * in each nested subclass, the one field it changes. The field names are the request parameter
 * names, spelled as EditStudentExecutor.EditType spells them (e.g. "bothday", "notherPhone").
 */
public class EditStudentParam extends EduCommRequest {
    /**
     * Reaches every subclass's object through the base constructor; an EditStudentParam built
     * directly carries only the token and this id.
     */
    private String studentId;

    public EditStudentParam(String token, String studentId) {
        super(token);
        this.studentId = studentId;
    }

    /**
     * Static nesting lets a caller build one without an outer object, as new
     * EditStudentParam.UpdateStudentNameParam(token, studentId, name).
     */
    public static class UpdateStudentNameParam extends EditStudentParam {
        /**
         * Since field names are the parameter names, renaming this or any sibling field changes
         * what the server receives.
         */
        private String name;

        public UpdateStudentNameParam(String token, String studentId, String name) {
            super(token, studentId);
            this.name = name;
        }
    }

    public static class UpdateStudentContactParam extends EditStudentParam {
        private String contact;

        public UpdateStudentContactParam(String token, String studentId, String contact) {
            super(token, studentId);
            this.contact = contact;
        }
    }

    /**
     * The status is kept as the caller's text; no value is checked or mapped here.
     */
    public static class UpdateStudentStatusParam extends EditStudentParam {
        private String studentStatus;

        public UpdateStudentStatusParam(String token, String studentId, String studentStatus) {
            super(token, studentId);
            this.studentStatus = studentStatus;
        }
    }

    public static class UpdateStudentEnrolDateParam extends EditStudentParam {
        /**
         * No date parsing or formatting happens here; the string is kept exactly as given.
         */
        private String enrolDate;

        public UpdateStudentEnrolDateParam(String token, String studentId, String enrolDate) {
            super(token, studentId);
            this.enrolDate = enrolDate;
        }
    }

    public static class UpdateStudentIcCardNoParam extends EditStudentParam {
        /**
         * Held as a String, so leading zeros in a card number are kept.
         */
        private String icCardNo;

        public UpdateStudentIcCardNoParam(String token, String studentId, String icCardNo) {
            super(token, studentId);
            this.icCardNo = icCardNo;
        }
    }

    public static class UpdateStudentSexParam extends EditStudentParam {
        /**
         * Sex is kept as the caller's string; no fixed set of values is enforced.
         */
        private String sex;

        public UpdateStudentSexParam(String token, String studentId, String sex) {
            super(token, studentId);
            this.sex = sex;
        }
    }

    public static class UpdateStudentSchoolNameParam extends EditStudentParam {
        private String schoolName;

        public UpdateStudentSchoolNameParam(String token, String studentId, String schoolName) {
            super(token, studentId);
            this.schoolName = schoolName;
        }
    }

    public static class UpdateStudentGradeIdParam extends EditStudentParam {
        private String gradeId;

        public UpdateStudentGradeIdParam(String token, String studentId, String gradeId) {
            super(token, studentId);
            this.gradeId = gradeId;
        }
    }

    public static class UpdateStudentAddressParam extends EditStudentParam {
        private String address;

        public UpdateStudentAddressParam(String token, String studentId, String address) {
            super(token, studentId);
            this.address = address;
        }
    }

    public static class UpdateStudentBothdayParam extends EditStudentParam {
        /**
         * The field keeps the spelling bothday, and the parameter name follows it exactly.
         */
        private String bothday;

        public UpdateStudentBothdayParam(String token, String studentId, String bothday) {
            super(token, studentId);
            this.bothday = bothday;
        }
    }

    /**
     * Father's and mother's names and phones each have their own class, so changing a name and a
     * phone takes two separate objects.
     */
    public static class UpdateStudentFatherNameParam extends EditStudentParam {
        private String fatherName;

        public UpdateStudentFatherNameParam(String token, String studentId, String fatherName) {
            super(token, studentId);
            this.fatherName = fatherName;
        }
    }

    public static class UpdateStudentFatherPhoneParam extends EditStudentParam {
        private String fatherPhone;

        public UpdateStudentFatherPhoneParam(String token, String studentId, String fatherPhone) {
            super(token, studentId);
            this.fatherPhone = fatherPhone;
        }
    }

    public static class UpdateStudentMotherNameParam extends EditStudentParam {
        private String motherName;

        public UpdateStudentMotherNameParam(String token, String studentId, String motherName) {
            super(token, studentId);
            this.motherName = motherName;
        }
    }

    public static class UpdateStudentMotherPhoneParam extends EditStudentParam {
        /**
         * Unlike the class name, the field, and so the parameter, is named notherPhone.
         */
        private String notherPhone;

        public UpdateStudentMotherPhoneParam(String token, String studentId, String notherPhone) {
            super(token, studentId);
            this.notherPhone = notherPhone;
        }
    }
}
