/*
 * Carries a customer follow-up record for saving: the inherited token, customer id, next reminder
 * time and type, follow-up type and a remark, all strings.
 */
package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

public class SaveCustomerFollowparams extends EduCommRequest {
	/**
	 * Fields are package-private, so classes in this package can read or write them without the
	 * accessors.
	 */
	String customerId; //客户id
	String nextFollowupTime; //下次提醒时间
	String nextFollowupType; //提醒类型
	String followType; //跟进类型
	String remark; //备注
	/**
	 * The only constructor, so a token and all five values must be supplied, even if null; each is
	 * stored as given.
	 */
	public SaveCustomerFollowparams(String token,String customerId, String nextFollowupTime,
			String nextFollowupType, String followType,
			String remark) {
		super(token);
		this.customerId = customerId;
		this.nextFollowupTime = nextFollowupTime;
		this.nextFollowupType = nextFollowupType;
		this.followType = followType;
		this.remark = remark;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getNextFollowupTime() {
		return nextFollowupTime;
	}
	public void setNextFollowupTime(String nextFollowupTime) {
		this.nextFollowupTime = nextFollowupTime;
	}
	public String getNextFollowupType() {
		return nextFollowupType;
	}
	public void setNextFollowupType(String nextFollowupType) {
		this.nextFollowupType = nextFollowupType;
	}
	public String getFollowType() {
		return followType;
	}
	public void setFollowType(String followType) {
		this.followType = followType;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
