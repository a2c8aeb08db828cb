/*
 * Describes a user contact that can be stored three ways: as an ORMLite table row keyed by userId,
 * as Android ContentValues built by buildContentValues, and as a Parcel passed between Android
 * components. The Parcel constructor must read the eight Strings in exactly the order
 * writeToParcel writes them, and CREATOR is what Android calls to rebuild instances from a Parcel.
 * Ordering is by userId, through compareTo for natural order and through compare when the object
 * serves as a Comparator.
 */
package com.quanodex.mingshi.work.entity;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

import java.util.Comparator;

public class UserInfoEntity implements Parcelable,Comparable<UserInfoEntity>,Comparator<UserInfoEntity> {
    public static final String PARAM_LINKMANSID = "linkMansId";
    /**
     * Marks userId as the ORMLite id column, so it acts as the row's primary key; the other
     * annotated fields map to ordinary columns.
     */
    @DatabaseField(id = true)
    private String userId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String account;
    @DatabaseField
    private String contact;
    @DatabaseField
    private String deptName;
    @DatabaseField
    private String jobName;
    @DatabaseField
    private String  emailAccount;
    @DatabaseField
    private String ccpAccount;

    /**
     * Keys differ from the field names and ORMLite columns, so code reading these values must use
     * the same keys; null fields are stored as null.
     */
    public ContentValues buildContentValues(){
        ContentValues contentValues=new ContentValues();
        contentValues.put("userInfoId",this.userId);
        contentValues.put("userInfoCppAccout",this.ccpAccount);
        contentValues.put("userInfoName",this.name);
        contentValues.put("userInfoContact",this.contact);
        contentValues.put("userInfoJobName",this.jobName);
        contentValues.put("userInfoEmailAccount",this.emailAccount);
        contentValues.put("userInfoDeptName",this.deptName);
        contentValues.put("account",this.account);
        return contentValues;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setEmailAccount(String emailAccount) {
        this.emailAccount = emailAccount;
    }

    public void setCcpAccount(String ccpAccount) {
        this.ccpAccount = ccpAccount;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getContact() {
        return contact;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getJobName() {
        return jobName;
    }

    public String getEmailAccount() {
        return emailAccount;
    }

    public String getCcpAccount() {
        return ccpAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight fields in a fixed order; a new field must be added here and in the Parcel
     * constructor at the same position, or every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.account);
        dest.writeString(this.contact);
        dest.writeString(this.deptName);
        dest.writeString(this.jobName);
        dest.writeString(this.emailAccount);
        dest.writeString(this.ccpAccount);
    }

    /**
     * Public no-argument constructor, which ORMLite needs to create objects when loading rows.
     */
    public UserInfoEntity() {
    }

    protected UserInfoEntity(Parcel in) {
        this.userId = in.readString();
        this.name = in.readString();
        this.account = in.readString();
        this.contact = in.readString();
        this.deptName = in.readString();
        this.jobName = in.readString();
        this.emailAccount = in.readString();
        this.ccpAccount = in.readString();
    }

    public static final Parcelable.Creator<UserInfoEntity> CREATOR = new Parcelable.Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

    /**
     * Two null ids compare equal, a null on only one side decides the order, and otherwise String
     * order applies character by character, so "u10" sorts before "u9" because '1' is less than
     * '9'.
     */
    @Override
    public int compareTo(UserInfoEntity another) {
        // entities without an id sort first
        if (getUserId() == null) {
            return another.getUserId() == null ? 0 : -1;
        }
        if (another.getUserId() == null) {
            return 1;
        }
        return getUserId().compareTo(another.getUserId());
    }

    /**
     * Compares ids directly without the null rules of compareTo, so both arguments must have
     * non-null ids; the result concerns lhs and rhs, not this object.
     */
    @Override
    public int compare(UserInfoEntity lhs, UserInfoEntity rhs) {
        return lhs.getUserId().compareTo(rhs.getUserId());
    }
}
