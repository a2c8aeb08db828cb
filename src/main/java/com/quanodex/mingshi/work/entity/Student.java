/*
 * Carries one student record as string fields plus a nested StudentAccount of balance and hour
 * figures, and passes both between Android components as Parcelable. writeToParcel writes the
 * fields in a fixed order and the Parcel constructor reads them back in that same order, with the
 * account nested as its own Parcelable after courseCount. Equality and hashing go by id alone,
 * while compareTo treats every student as equal. Amounts and hours stay as text; nothing here
 * parses or checks them.
 */
package com.quanodex.mingshi.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An instance gets its values either from the no-arg constructor followed by setters, or all at
 * once from the Parcel constructor. Getters return exactly what was stored.
 */
public class Student implements Comparable<Student>, Parcelable {

    private String id;
    private String name;
    private String sex;
    private String blCampusId;
    private String blCampusName;
    private String status;
    private String statusName;
    private String studyManegerId;
    private String studyManagerName;
    private String createUserId;
    private String createTime;
    private String modifyTime;
    private String modifyUserId;
    private String gradeName;
    private String gradeId;
    private String courseCount;
    /**
     * May be null; the parcel code carries a null account through writeParcelable and
     * readParcelable and gets null back.
     */
    private StudentAccount studentAccount;
    private String lastStudyTime;
    private String appPassword;
    /**
     * remainingAmount, oneOnOneRemainingHour and miniRemainingHour each have a same-named field
     * inside StudentAccount. The two copies are separate fields, and nothing here keeps them in
     * step.
     */
    private String remainingAmount;
    private String oneOnOneRemainingHour;
    private String miniRemainingHour;
    private String mobileUserId; //返回移动端userId
    private String schoolName; //学校名称


    /**
     * @Fields ccpAccount ccp账户
     */

    private String ccpAccount;

    /**
     * ccpAccount, ccpPwd and ccpStatus are declared among their accessors rather than with the
     * other fields, but they are still parcelled, as the last three strings.
     */
    public String getCcpAccount() {
        return ccpAccount;
    }

    public void setCcpAccount(String ccpAccount) {
        this.ccpAccount = ccpAccount;
    }

    /**
     * @Fields ccpPwd ccp密码
     */

    private String ccpPwd;

    public String getCcpPwd() {
        return ccpPwd;
    }

    public void setCcpPwd(String ccpPwd) {
        this.ccpPwd = ccpPwd;
    }
    /**
     * @Fields ccpStatus ccp状态
     */

    private String ccpStatus;

    public String getCcpStatus() {
        return ccpStatus;
    }

    public void setCcpStatus(String ccpStatus) {
        this.ccpStatus = ccpStatus;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getMobileUserId() {
        return mobileUserId;
    }

    public void setMobileUserId(String mobileUserId) {
        this.mobileUserId = mobileUserId;
    }

    /**
     * id is the only value equals and hashCode read. Changing it on a Student already held in a
     * HashSet, or used as a HashMap key, leaves that object filed under its old hash.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setBlCampusId(String blCampusId) {
        this.blCampusId = blCampusId;
    }

    public String getBlCampusId() {
        return blCampusId;
    }

    public void setBlCampusName(String blCampusName) {
        this.blCampusName = blCampusName;
    }

    public String getBlCampusName() {
        return blCampusName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusName() {
        return statusName;
    }

    /**
     * studyManegerId and studyManagerName are spelled differently, so any name-based mapping has
     * to match each spelling as written.
     */
    public void setStudyManegerId(String studyManegerId) {
        this.studyManegerId = studyManegerId;
    }

    public String getStudyManegerId() {
        return studyManegerId;
    }

    public void setStudyManagerName(String studyManagerName) {
        this.studyManagerName = studyManagerName;
    }

    public String getStudyManagerName() {
        return studyManagerName;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyUserId(String modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    public String getModifyUserId() {
        return modifyUserId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public String getCourseCount() {
        return courseCount;
    }

    /**
     * Stores the given account object itself, not a copy, so later changes through either
     * reference show in both.
     */
    public void setStudentAccount(StudentAccount studentAccount) {
        this.studentAccount = studentAccount;
    }

    public StudentAccount getStudentAccount() {
        return studentAccount;
    }

    public void setLastStudyTime(String lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public String getLastStudyTime() {
        return lastStudyTime;
    }

    public void setAppPassword(String appPassword) {
        this.appPassword = appPassword;
    }

    public String getAppPassword() {
        return appPassword;
    }

    public void setRemainingAmount(String remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public String getRemainingAmount() {
        return remainingAmount;
    }

    public void setOneOnOneRemainingHour(String oneOnOneRemainingHour) {
        this.oneOnOneRemainingHour = oneOnOneRemainingHour;
    }

    public String getOneOnOneRemainingHour() {
        return oneOnOneRemainingHour;
    }

    public void setMiniRemainingHour(String miniRemainingHour) {
        this.miniRemainingHour = miniRemainingHour;
    }

    public String getMiniRemainingHour() {
        return miniRemainingHour;
    }

    /**
     * Returns 0 for every pair. Sorting by natural order therefore leaves students in their input
     * order under a stable sort such as Collections.sort.
     */
    @Override
    public int compareTo(Student another) {

        return 0;
    }

    /**
     * Account figures for one student, each kept as the string received. It parcels its own 26
     * strings in declaration order and travels inside Student's parcel as one nested Parcelable.
     */
    public static class StudentAccount implements Parcelable {

        /**
         * A field of its own: it is never filled from, or compared with, the enclosing Student's
         * id.
         */
        private String studentId;
        private String totalAmount;
        private String paidAmount;
        private String planAmount;
        private String remainingAmount;
        private String consumeAmount;
        private String oneOnOnePaidAmount;
        private String oneOnOneConsumeAmount;
        private String oneOnOneRemainingAmount;
        private String oneOnOneRemainingHour;
        private String oneOnOneArrangedHour;
        private String oneOnOneCompletedHour;
        private String oneOnOneFreePaidHour;
        private String oneOnOneFreeCompletedHour;
        private String miniPaidAmount;
        private String miniConsumeAmount;
        private String miniRemainingAmount;
        private String miniRemainingHour;
        private String otherPaidAmount;
        private String otherConsumeAmount;
        private String otherRemainingAmount;
        private String ecsRemainingAmount;
        private String promotinAmount;
        private String electronicAccount;
        private String availableAmount;
        private String arrangedAmount;

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setPaidAmount(String paidAmount) {
            this.paidAmount = paidAmount;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public void setPlanAmount(String planAmount) {
            this.planAmount = planAmount;
        }

        public String getPlanAmount() {
            return planAmount;
        }

        public void setRemainingAmount(String remainingAmount) {
            this.remainingAmount = remainingAmount;
        }

        public String getRemainingAmount() {
            return remainingAmount;
        }

        public void setConsumeAmount(String consumeAmount) {
            this.consumeAmount = consumeAmount;
        }

        public String getConsumeAmount() {
            return consumeAmount;
        }

        public void setOneOnOnePaidAmount(String oneOnOnePaidAmount) {
            this.oneOnOnePaidAmount = oneOnOnePaidAmount;
        }

        public String getOneOnOnePaidAmount() {
            return oneOnOnePaidAmount;
        }

        public void setOneOnOneConsumeAmount(String oneOnOneConsumeAmount) {
            this.oneOnOneConsumeAmount = oneOnOneConsumeAmount;
        }

        public String getOneOnOneConsumeAmount() {
            return oneOnOneConsumeAmount;
        }

        public void setOneOnOneRemainingAmount(String oneOnOneRemainingAmount) {
            this.oneOnOneRemainingAmount = oneOnOneRemainingAmount;
        }

        public String getOneOnOneRemainingAmount() {
            return oneOnOneRemainingAmount;
        }

        public void setOneOnOneRemainingHour(String oneOnOneRemainingHour) {
            this.oneOnOneRemainingHour = oneOnOneRemainingHour;
        }

        public String getOneOnOneRemainingHour() {
            return oneOnOneRemainingHour;
        }

        public void setOneOnOneArrangedHour(String oneOnOneArrangedHour) {
            this.oneOnOneArrangedHour = oneOnOneArrangedHour;
        }

        public String getOneOnOneArrangedHour() {
            return oneOnOneArrangedHour;
        }

        public void setOneOnOneCompletedHour(String oneOnOneCompletedHour) {
            this.oneOnOneCompletedHour = oneOnOneCompletedHour;
        }

        public String getOneOnOneCompletedHour() {
            return oneOnOneCompletedHour;
        }

        public void setOneOnOneFreePaidHour(String oneOnOneFreePaidHour) {
            this.oneOnOneFreePaidHour = oneOnOneFreePaidHour;
        }

        public String getOneOnOneFreePaidHour() {
            return oneOnOneFreePaidHour;
        }

        public void setOneOnOneFreeCompletedHour(String oneOnOneFreeCompletedHour) {
            this.oneOnOneFreeCompletedHour = oneOnOneFreeCompletedHour;
        }

        public String getOneOnOneFreeCompletedHour() {
            return oneOnOneFreeCompletedHour;
        }

        public void setMiniPaidAmount(String miniPaidAmount) {
            this.miniPaidAmount = miniPaidAmount;
        }

        public String getMiniPaidAmount() {
            return miniPaidAmount;
        }

        public void setMiniConsumeAmount(String miniConsumeAmount) {
            this.miniConsumeAmount = miniConsumeAmount;
        }

        public String getMiniConsumeAmount() {
            return miniConsumeAmount;
        }

        public void setMiniRemainingAmount(String miniRemainingAmount) {
            this.miniRemainingAmount = miniRemainingAmount;
        }

        public String getMiniRemainingAmount() {
            return miniRemainingAmount;
        }

        public void setMiniRemainingHour(String miniRemainingHour) {
            this.miniRemainingHour = miniRemainingHour;
        }

        public String getMiniRemainingHour() {
            return miniRemainingHour;
        }

        public void setOtherPaidAmount(String otherPaidAmount) {
            this.otherPaidAmount = otherPaidAmount;
        }

        public String getOtherPaidAmount() {
            return otherPaidAmount;
        }

        public void setOtherConsumeAmount(String otherConsumeAmount) {
            this.otherConsumeAmount = otherConsumeAmount;
        }

        public String getOtherConsumeAmount() {
            return otherConsumeAmount;
        }

        public void setOtherRemainingAmount(String otherRemainingAmount) {
            this.otherRemainingAmount = otherRemainingAmount;
        }

        public String getOtherRemainingAmount() {
            return otherRemainingAmount;
        }

        public void setEcsRemainingAmount(String ecsRemainingAmount) {
            this.ecsRemainingAmount = ecsRemainingAmount;
        }

        public String getEcsRemainingAmount() {
            return ecsRemainingAmount;
        }

        public void setPromotinAmount(String promotinAmount) {
            this.promotinAmount = promotinAmount;
        }

        public String getPromotinAmount() {
            return promotinAmount;
        }

        public void setElectronicAccount(String electronicAccount) {
            this.electronicAccount = electronicAccount;
        }

        public String getElectronicAccount() {
            return electronicAccount;
        }

        public void setAvailableAmount(String availableAmount) {
            this.availableAmount = availableAmount;
        }

        public String getAvailableAmount() {
            return availableAmount;
        }

        public void setArrangedAmount(String arrangedAmount) {
            this.arrangedAmount = arrangedAmount;
        }

        public String getArrangedAmount() {
            return arrangedAmount;
        }

        /**
         * 0 because only strings are written, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the 26 strings in exactly the order the Parcel constructor reads them. A Parcel
         * carries no field names, so adding, removing or reordering a line here without the same
         * change in the constructor makes every later read land on the wrong field. flags is not
         * used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.studentId);
            dest.writeString(this.totalAmount);
            dest.writeString(this.paidAmount);
            dest.writeString(this.planAmount);
            dest.writeString(this.remainingAmount);
            dest.writeString(this.consumeAmount);
            dest.writeString(this.oneOnOnePaidAmount);
            dest.writeString(this.oneOnOneConsumeAmount);
            dest.writeString(this.oneOnOneRemainingAmount);
            dest.writeString(this.oneOnOneRemainingHour);
            dest.writeString(this.oneOnOneArrangedHour);
            dest.writeString(this.oneOnOneCompletedHour);
            dest.writeString(this.oneOnOneFreePaidHour);
            dest.writeString(this.oneOnOneFreeCompletedHour);
            dest.writeString(this.miniPaidAmount);
            dest.writeString(this.miniConsumeAmount);
            dest.writeString(this.miniRemainingAmount);
            dest.writeString(this.miniRemainingHour);
            dest.writeString(this.otherPaidAmount);
            dest.writeString(this.otherConsumeAmount);
            dest.writeString(this.otherRemainingAmount);
            dest.writeString(this.ecsRemainingAmount);
            dest.writeString(this.promotinAmount);
            dest.writeString(this.electronicAccount);
            dest.writeString(this.availableAmount);
            dest.writeString(this.arrangedAmount);
        }

        /**
         * Declared because adding the Parcel constructor removes Java's implicit no-arg one; all
         * fields start null.
         */
        public StudentAccount() {
        }

        /**
         * Reads the strings back in writeToParcel's order, and a null written there comes back as
         * null here.
         */
        protected StudentAccount(Parcel in) {
            this.studentId = in.readString();
            this.totalAmount = in.readString();
            this.paidAmount = in.readString();
            this.planAmount = in.readString();
            this.remainingAmount = in.readString();
            this.consumeAmount = in.readString();
            this.oneOnOnePaidAmount = in.readString();
            this.oneOnOneConsumeAmount = in.readString();
            this.oneOnOneRemainingAmount = in.readString();
            this.oneOnOneRemainingHour = in.readString();
            this.oneOnOneArrangedHour = in.readString();
            this.oneOnOneCompletedHour = in.readString();
            this.oneOnOneFreePaidHour = in.readString();
            this.oneOnOneFreeCompletedHour = in.readString();
            this.miniPaidAmount = in.readString();
            this.miniConsumeAmount = in.readString();
            this.miniRemainingAmount = in.readString();
            this.miniRemainingHour = in.readString();
            this.otherPaidAmount = in.readString();
            this.otherConsumeAmount = in.readString();
            this.otherRemainingAmount = in.readString();
            this.ecsRemainingAmount = in.readString();
            this.promotinAmount = in.readString();
            this.electronicAccount = in.readString();
            this.availableAmount = in.readString();
            this.arrangedAmount = in.readString();
        }

        /**
         * Android finds this static field by the name CREATOR to rebuild accounts, for example
         * when readParcelable in Student's Parcel constructor meets a StudentAccount.
         */
        public static final Parcelable.Creator<StudentAccount> CREATOR = new Parcelable.Creator<StudentAccount>() {
            @Override
            public StudentAccount createFromParcel(Parcel source) {
                return new StudentAccount(source);
            }

            @Override
            public StudentAccount[] newArray(int size) {
                return new StudentAccount[size];
            }
        };
    }

    /**
     * 0 because neither Student nor its nested account writes file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 26 strings and one nested Parcelable in the order the Parcel constructor reads them,
     * with the account as the 17th entry, right after courseCount. Any field added to Student must
     * be written here and read in the constructor at the same position, or every later field
     * shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.blCampusId);
        dest.writeString(this.blCampusName);
        dest.writeString(this.status);
        dest.writeString(this.statusName);
        dest.writeString(this.studyManegerId);
        dest.writeString(this.studyManagerName);
        dest.writeString(this.createUserId);
        dest.writeString(this.createTime);
        dest.writeString(this.modifyTime);
        dest.writeString(this.modifyUserId);
        dest.writeString(this.gradeName);
        dest.writeString(this.gradeId);
        dest.writeString(this.courseCount);
        // writeParcelable records the account's class name before its contents, or a null marker
        // when studentAccount is null, so the reader can rebuild the account or get null back.
        dest.writeParcelable(this.studentAccount, flags);
        dest.writeString(this.lastStudyTime);
        dest.writeString(this.appPassword);
        dest.writeString(this.remainingAmount);
        dest.writeString(this.oneOnOneRemainingHour);
        dest.writeString(this.miniRemainingHour);
        dest.writeString(this.mobileUserId);
        dest.writeString(this.schoolName);
        dest.writeString(this.ccpAccount);
        dest.writeString(this.ccpPwd);
        dest.writeString(this.ccpStatus);
    }

    /**
     * Kept beside the Parcel constructor so an empty Student can still be created and filled
     * through setters; all fields start null.
     */
    public Student() {
    }

    /**
     * Mirrors writeToParcel read for read, so the two methods must always be changed together.
     */
    protected Student(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.blCampusId = in.readString();
        this.blCampusName = in.readString();
        this.status = in.readString();
        this.statusName = in.readString();
        this.studyManegerId = in.readString();
        this.studyManagerName = in.readString();
        this.createUserId = in.readString();
        this.createTime = in.readString();
        this.modifyTime = in.readString();
        this.modifyUserId = in.readString();
        this.gradeName = in.readString();
        this.gradeId = in.readString();
        this.courseCount = in.readString();
        // StudentAccount's class loader lets readParcelable resolve the class name that
        // writeParcelable recorded.
        this.studentAccount = in.readParcelable(StudentAccount.class.getClassLoader());
        this.lastStudyTime = in.readString();
        this.appPassword = in.readString();
        this.remainingAmount = in.readString();
        this.oneOnOneRemainingHour = in.readString();
        this.miniRemainingHour = in.readString();
        this.mobileUserId = in.readString();
        this.schoolName = in.readString();
        this.ccpAccount = in.readString();
        this.ccpPwd = in.readString();
        this.ccpStatus = in.readString();

    }

    /**
     * Android finds this static field by the name CREATOR to rebuild a Student from a Parcel, for
     * example when one is passed in an Intent extra.
     */
    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel source) {
            return new Student(source);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    /**
     * Two objects are equal only when both are exactly Student, since getClass keeps a subclass
     * from matching, and their ids match, with two null ids counting as equal. For example, ids
     * "s1" and "s1" with different names are equal, while "s1" and null are not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Student student = (Student) o;

        // Every field other than id is ignored, so two records with the same id but different
        // balances compare equal.
        return id != null ? id.equals(student.id) : student.id == null;

    }

    /**
     * Agrees with equals: equal ids give equal hashes, and a null id hashes to 0, matching the
     * case where both ids are null.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
