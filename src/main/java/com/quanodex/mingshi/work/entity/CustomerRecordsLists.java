/*
 * Holds one customer follow-up record, passed between components as a Parcelable. It covers
 * customer id, name and contact, remark, creation time and creator, the follow type, and the next
 * follow-up time and type. Call-recording fields give a type, URL, text, and a duration stored
 * both raw and formatted. Two flags, isExpanded and isPlayingVoice, also travel through
 * parcelling. writeToParcel writes eighteen strings and two flag bytes in a fixed order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.quanodex.mingshi.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerRecordsLists implements Parcelable {
	private String id;
	private String customerId;
	private String customerName;
	private String customerContact;
	private String remark;
	private String createTime;
	private String createUserId;
	private String createUserName;
	private String followType;
	private String followTypeName;
	private String nextFollowupTime;
	private String nextFollowupType;
	private String nextFollowupTypeName;
	/**
	 * Parcelled as a byte placed between nextFollowupTypeName and callRecordType, not at the end,
	 * so its position must match in both parcel methods.
	 */
	private boolean isExpanded;
	private String callRecordType;
	private String recordUrl;
	private String recordText;
	private String recordTimeLong;
	/**
	 * Kept apart from recordTimeLong; nothing in this class derives one from the other.
	 */
	private String recordTimeLongFormat;
	private boolean isPlayingVoice;

	/**
	 * False for new instances, and it survives parcelling, so a copy keeps whatever value it had
	 * when written.
	 */
	public boolean getIsPlayingVoice() {
		return isPlayingVoice;
	}

	public void setIsPlayingVoice(boolean playingVoice) {
		isPlayingVoice = playingVoice;
	}

	public String getRecordTimeLongFormat() {
		return recordTimeLongFormat;
	}

	public void setRecordTimeLongFormat(String recordTimeLongFormat) {
		this.recordTimeLongFormat = recordTimeLongFormat;
	}

	public String getCallRecordType() {
		return callRecordType;
	}

	public void setCallRecordType(String callRecordType) {
		this.callRecordType = callRecordType;
	}

	public String getRecordUrl() {
		return recordUrl;
	}

	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}

	public String getRecordText() {
		return recordText;
	}

	public void setRecordText(String recordText) {
		this.recordText = recordText;
	}

	public String getRecordTimeLong() {
		return recordTimeLong;
	}

	public void setRecordTimeLong(String recordTimeLong) {
		this.recordTimeLong = recordTimeLong;
	}

	/**
	 * Leaves every string null and both flags false; the Parcel constructor is the only other way
	 * to build an instance.
	 */
	public CustomerRecordsLists() {
	}


	public boolean getIsExpanded() {
		return isExpanded;
	}

	public void setIsExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerId() {
		return this.customerId;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerName() {
		return this.customerName;
	}

	public void setCustomerContact(String customerContact) {
		this.customerContact = customerContact;
	}

	public String getCustomerContact() {
		return this.customerContact;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserId() {
		return this.createUserId;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getCreateUserName() {
		return this.createUserName;
	}

	public void setFollowType(String followType) {
		this.followType = followType;
	}

	public String getFollowType() {
		return this.followType;
	}

	public void setFollowTypeName(String followTypeName) {
		this.followTypeName = followTypeName;
	}

	public String getFollowTypeName() {
		return this.followTypeName;
	}

	public void setNextFollowupTime(String nextFollowupTime) {
		this.nextFollowupTime = nextFollowupTime;
	}

	public String getNextFollowupTime() {
		return this.nextFollowupTime;
	}

	public void setNextFollowupType(String nextFollowupType) {
		this.nextFollowupType = nextFollowupType;
	}

	public String getNextFollowupType() {
		return this.nextFollowupType;
	}

	public void setNextFollowupTypeName(String nextFollowupTypeName) {
		this.nextFollowupTypeName = nextFollowupTypeName;
	}

	public String getNextFollowupTypeName() {
		return this.nextFollowupTypeName;
	}

	//parcelable
	protected CustomerRecordsLists(Parcel in) {
		// Reads by position in exactly the order writeToParcel writes. Adding or reordering a
		// field on only one side shifts every later value, including the two flag bytes, into the
		// wrong field.
		id = in.readString();
		customerId = in.readString();
		customerName = in.readString();
		customerContact = in.readString();
		remark = in.readString();
		createTime = in.readString();
		createUserId = in.readString();
		createUserName = in.readString();
		followType = in.readString();
		followTypeName = in.readString();
		nextFollowupTime = in.readString();
		nextFollowupType = in.readString();
		nextFollowupTypeName = in.readString();
		// Any nonzero byte becomes true; writeToParcel writes only 1 or 0, so a written 1 reads
		// back as true.
		isExpanded = in.readByte()!=0?true:false;
		callRecordType = in.readString();
		recordUrl = in.readString();
		recordText = in.readString();
		recordTimeLong = in.readString();
		recordTimeLongFormat = in.readString();
		// The last value read, matching the final writeByte in writeToParcel.
		isPlayingVoice = in.readByte()!=0;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes eighteen strings and two flag bytes, each flag as 1 for true and 0 for false, in
		// the order the Parcel constructor expects.
		dest.writeString(id);
		dest.writeString(customerId);
		dest.writeString(customerName);
		dest.writeString(customerContact);
		dest.writeString(remark);
		dest.writeString(createTime);
		dest.writeString(createUserId);
		dest.writeString(createUserName);
		dest.writeString(followType);
		dest.writeString(followTypeName);
		dest.writeString(nextFollowupTime);
		dest.writeString(nextFollowupType);
		dest.writeString(nextFollowupTypeName);
		dest.writeByte((byte) (isExpanded ? 1 : 0));
		dest.writeString(callRecordType);
		dest.writeString(recordUrl);
		dest.writeString(recordText);
		dest.writeString(recordTimeLong);
		dest.writeString(recordTimeLongFormat);
		dest.writeByte((byte) (isPlayingVoice ? 1 : 0));
	}

	/**
	 * The framework finds this public static field by name when unparcelling single records and
	 * arrays of them, even though no code here references it.
	 */
	@SuppressWarnings("unused")
	public static final Creator<CustomerRecordsLists> CREATOR = new Creator<CustomerRecordsLists>() {
		@Override
		public CustomerRecordsLists createFromParcel(Parcel in) {
			return new CustomerRecordsLists(in);
		}

		@Override
		public CustomerRecordsLists[] newArray(int size) {
			return new CustomerRecordsLists[size];
		}
	};

}
