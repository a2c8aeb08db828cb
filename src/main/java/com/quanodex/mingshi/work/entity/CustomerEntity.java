/*
 * Holds one customer record that is parsed from responses, edited through setters, passed between
 * screens as a Parcelable and snapshotted with clone(). All twenty-five fields are strings, and
 * the only contract between the Parcel constructor and writeToParcel is their shared order.
 * cusType, intentionOfTheCustomerId, contractTypeId and pointialStudentClassDictId have setters
 * but no getters, so here they are only written and travel onward through parcelling or
 * serialization. id has only a getter, so a customer's id comes from parsing or from a parcel.
 */
package com.quanodex.mingshi.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个客户（潜在学员的家长）及其意向学生的信息。sex / pointialStudentSex: "1" 男, "0" 女。
 * Parcelable so lists and a chosen customer travel in Intents and saved state; clone() gives the snapshot
 * the edit screens restore from (every field is a String, so a shallow copy is independent).
 */
public class CustomerEntity implements Parcelable, Cloneable {

	/**
	 * List adapters match customers across copies by this id; with no setter, a customer made by
	 * the empty constructor keeps a null id.
	 */
	private String id;
	private String name;
	private String contact;
	private String sex;
	private String age;
	private String remark;
	private String introducer; // 介绍人/来源
	/**
	 * cusType is the code and cusTypeName its label; only the label has a getter, so set both when
	 * choosing a type or they drift apart.
	 */
	private String cusType;
	private String cusTypeName;
	private String cusOrgName;
	private String blSchoolName; // 当前跟进的校区
	private String createUserName;
	private String dealStatusName;
	/**
	 * The id is write-only here, while the name is what the list shows, with 级 appended; changing
	 * one without the other leaves them out of step.
	 */
	private String intentionOfTheCustomerId;
	private String intentionOfTheCustomerName;
	private String contractTypeId;
	private String contractTypeName;
	private String pointialStudentName;
	private String pointialStudentSex;
	private String pointialStudentSchoolId;
	private String pointialStudentSchoolName;
	private String pointialStudentGradeDictId;
	private String pointialStudentGradeDictName;
	private String pointialStudentClassDictId;
	private String pointialStudentClassDictName;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIntroducer() {
		return introducer;
	}

	public void setIntroducer(String introducer) {
		this.introducer = introducer;
	}

	public void setCusType(String cusType) {
		this.cusType = cusType;
	}

	public String getCusTypeName() {
		return cusTypeName;
	}

	public void setCusTypeName(String cusTypeName) {
		this.cusTypeName = cusTypeName;
	}

	public String getCusOrgName() {
		return cusOrgName;
	}

	public String getBlSchoolName() {
		return blSchoolName;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public String getDealStatusName() {
		return dealStatusName;
	}

	public void setIntentionOfTheCustomerId(String intentionOfTheCustomerId) {
		this.intentionOfTheCustomerId = intentionOfTheCustomerId;
	}

	public String getIntentionOfTheCustomerName() {
		return intentionOfTheCustomerName;
	}

	public void setIntentionOfTheCustomerName(String intentionOfTheCustomerName) {
		this.intentionOfTheCustomerName = intentionOfTheCustomerName;
	}

	public void setContractTypeId(String contractTypeId) {
		this.contractTypeId = contractTypeId;
	}

	public String getContractTypeName() {
		return contractTypeName;
	}

	public void setContractTypeName(String contractTypeName) {
		this.contractTypeName = contractTypeName;
	}

	public String getPointialStudentName() {
		return pointialStudentName;
	}

	public void setPointialStudentName(String pointialStudentName) {
		this.pointialStudentName = pointialStudentName;
	}

	public String getPointialStudentSex() {
		return pointialStudentSex;
	}

	public void setPointialStudentSex(String pointialStudentSex) {
		this.pointialStudentSex = pointialStudentSex;
	}

	public String getPointialStudentSchoolId() {
		return pointialStudentSchoolId;
	}

	public void setPointialStudentSchoolId(String pointialStudentSchoolId) {
		this.pointialStudentSchoolId = pointialStudentSchoolId;
	}

	public String getPointialStudentSchoolName() {
		return pointialStudentSchoolName;
	}

	public void setPointialStudentSchoolName(String pointialStudentSchoolName) {
		this.pointialStudentSchoolName = pointialStudentSchoolName;
	}

	public String getPointialStudentGradeDictId() {
		return pointialStudentGradeDictId;
	}

	public void setPointialStudentGradeDictId(String pointialStudentGradeDictId) {
		this.pointialStudentGradeDictId = pointialStudentGradeDictId;
	}

	public String getPointialStudentGradeDictName() {
		return pointialStudentGradeDictName;
	}

	public void setPointialStudentGradeDictName(String pointialStudentGradeDictName) {
		this.pointialStudentGradeDictName = pointialStudentGradeDictName;
	}

	public void setPointialStudentClassDictId(String pointialStudentClassDictId) {
		this.pointialStudentClassDictId = pointialStudentClassDictId;
	}

	public String getPointialStudentClassDictName() {
		return pointialStudentClassDictName;
	}

	public void setPointialStudentClassDictName(String pointialStudentClassDictName) {
		this.pointialStudentClassDictName = pointialStudentClassDictName;
	}

	/**
	 * Widens Object.clone to public; the result must be cast back to CustomerEntity. Because the
	 * class implements Cloneable, Object.clone does not throw here, so the declared
	 * CloneNotSupportedException does not occur.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Creates an empty customer to fill through setters; every field, id included, starts null.
	 */
	public CustomerEntity() {
	}

	/** Reads the fields in the order writeToParcel writes them. */
	protected CustomerEntity(Parcel in) {
		// Each readString must match the writeString at the same position. A write added before id
		// alone would put the new value into id and the old id into name.
		id = in.readString();
		name = in.readString();
		contact = in.readString();
		sex = in.readString();
		age = in.readString();
		remark = in.readString();
		introducer = in.readString();
		cusType = in.readString();
		cusTypeName = in.readString();
		cusOrgName = in.readString();
		blSchoolName = in.readString();
		createUserName = in.readString();
		dealStatusName = in.readString();
		intentionOfTheCustomerId = in.readString();
		intentionOfTheCustomerName = in.readString();
		contractTypeId = in.readString();
		contractTypeName = in.readString();
		pointialStudentName = in.readString();
		pointialStudentSex = in.readString();
		pointialStudentSchoolId = in.readString();
		pointialStudentSchoolName = in.readString();
		pointialStudentGradeDictId = in.readString();
		pointialStudentGradeDictName = in.readString();
		pointialStudentClassDictId = in.readString();
		pointialStudentClassDictName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null fields are written too; readString gives them back as null, so a round trip keeps
		// unset fields unset.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(contact);
		dest.writeString(sex);
		dest.writeString(age);
		dest.writeString(remark);
		dest.writeString(introducer);
		dest.writeString(cusType);
		dest.writeString(cusTypeName);
		dest.writeString(cusOrgName);
		dest.writeString(blSchoolName);
		dest.writeString(createUserName);
		dest.writeString(dealStatusName);
		dest.writeString(intentionOfTheCustomerId);
		dest.writeString(intentionOfTheCustomerName);
		dest.writeString(contractTypeId);
		dest.writeString(contractTypeName);
		dest.writeString(pointialStudentName);
		dest.writeString(pointialStudentSex);
		dest.writeString(pointialStudentSchoolId);
		dest.writeString(pointialStudentSchoolName);
		dest.writeString(pointialStudentGradeDictId);
		dest.writeString(pointialStudentGradeDictName);
		dest.writeString(pointialStudentClassDictId);
		dest.writeString(pointialStudentClassDictName);
	}

	@Override
	public int describeContents() {
		// Zero because no field holds a file descriptor.
		return 0;
	}

	/**
	 * Android looks this up by name to rebuild customers from Intents and saved state, including
	 * arrays through newArray.
	 */
	public static final Creator<CustomerEntity> CREATOR = new Creator<CustomerEntity>() {
		@Override
		public CustomerEntity createFromParcel(Parcel in) {
			return new CustomerEntity(in);
		}

		@Override
		public CustomerEntity[] newArray(int size) {
			return new CustomerEntity[size];
		}
	};
}
