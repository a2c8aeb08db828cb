/*
 * Carries one row of a contract list as a Parcelable: student name and grade, amounts for
 * one-on-one, class and other products, the total, promotion, paid and pending amounts, signer,
 * remark, sign time, product count and campus name. writeToParcel writes these fifteen string
 * fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so both lists must change together. Every amount and count is kept as a string
 * as set, and nothing here does arithmetic on them.
 */
package com.quanodex.mingshi.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ContractListItemEntity implements Parcelable {

	/**
	 * Rebuilds an item by reading strings by position: the nth readString gets the nth writeString
	 * from writeToParcel. If a field is inserted or moved on only one side, every later value
	 * lands in the wrong field. A null that was written reads back as null.
	 */
	protected ContractListItemEntity(Parcel in) {
		contractId = in.readString();
		stuName = in.readString();
		stuGrade = in.readString();
		oneOnOneTotalAmount = in.readString();
		miniClassTotalAmount = in.readString();
		otherTotalAmount = in.readString();
		totalAmount = in.readString();
		promotionAmount = in.readString();
		paidAmount = in.readString();
		pendingAmount = in.readString();
		signByWho=in.readString();
		this.remark=in.readString();
		this.signTime=in.readString();
		this.productCount=in.readString();
		this.blCampusName=in.readString();
	}

	/**
	 * The Parcelable contract requires this public static field; the framework looks it up by name
	 * to recreate single items and arrays of items when unparcelling.
	 */
	public static final Creator<ContractListItemEntity> CREATOR = new Creator<ContractListItemEntity>() {
		@Override
		public ContractListItemEntity createFromParcel(Parcel in) {
			return new ContractListItemEntity(in);
		}

		@Override
		public ContractListItemEntity[] newArray(int size) {
			return new ContractListItemEntity[size];
		}
	};

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getStuGrade() {
		return stuGrade;
	}

	public void setStuGrade(String stuGrade) {
		this.stuGrade = stuGrade;
	}

	public String getOneOnOneTotalAmount() {
		return oneOnOneTotalAmount;
	}

	public void setOneOnOneTotalAmount(String oneOnOneTotalAmount) {
		this.oneOnOneTotalAmount = oneOnOneTotalAmount;
	}

	public String getMiniClassTotalAmount() {
		return miniClassTotalAmount;
	}

	public void setMiniClassTotalAmount(String miniClassTotalAmount) {
		this.miniClassTotalAmount = miniClassTotalAmount;
	}

	public String getOtherTotalAmount() {
		return otherTotalAmount;
	}

	public void setOtherTotalAmount(String otherTotalAmount) {
		this.otherTotalAmount = otherTotalAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getPromotionAmount() {
		return promotionAmount;
	}

	public void setPromotionAmount(String promotionAmount) {
		this.promotionAmount = promotionAmount;
	}

	public String getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(String paidAmount) {
		this.paidAmount = paidAmount;
	}

	public String getPendingAmount() {
		return pendingAmount;
	}

	public void setPendingAmount(String pendingAmount) {
		this.pendingAmount = pendingAmount;
	}

	public String getSignByWho() {
		return signByWho;
	}

	public void setSignByWho(String signByWho) {
		this.signByWho = signByWho;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public String getBlCampusName() {
		return blCampusName;
	}

	public void setBlCampusName(String blCampusName) {
		this.blCampusName = blCampusName;
	}

	private String contractId;
	private String stuName;
	private String stuGrade;
	/**一对一总金额*/
	private String oneOnOneTotalAmount;
	/**班课总金额*/
	private String miniClassTotalAmount;
	/**其他总金额*/
	private String otherTotalAmount;
	/**合同总额*/
	private String totalAmount;
	/**优惠金额*/
	private String promotionAmount;
	/**已付*/
	private String paidAmount;
	/**待付*/
	private String pendingAmount;
	/**合同签订人*/
	private String signByWho;
	private String remark;
	private String signTime;
	private String productCount;
	private String blCampusName;

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor; every field is a plain string.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the fifteen fields in the exact order the Parcel constructor reads them; flags is
		// ignored.
		dest.writeString(contractId);
		dest.writeString(stuName);
		dest.writeString(stuGrade);
		dest.writeString(oneOnOneTotalAmount);
		dest.writeString(miniClassTotalAmount);
		dest.writeString(otherTotalAmount);
		dest.writeString(totalAmount);
		dest.writeString(promotionAmount);
		dest.writeString(paidAmount);
		dest.writeString(pendingAmount);
		dest.writeString(signByWho);
		dest.writeString(remark);
		dest.writeString(signTime);
		dest.writeString(productCount);
		dest.writeString(blCampusName);

	}
}
