/*
 * Mutable filter for the contract list. The constructor fixes only the paid status, and the five
 * other criteria stay null until their setters run with the side menu's choices. Dates, status and
 * ids are all kept as strings.
 */
package com.quanodex.mingshi.work.entity;

/**
 * 合同列表的查询条件（签约日期、合同状态、付款状态、校区、签约人），由侧边菜单的筛选结果填入。
 */
public class ContractParams {

	private String startDate;
	private String endDate;
	private String contractStatus;
	private String paidStatusValue; // ContractPaidStatus.value
	private String blCampusId;
	private String signByWhoId;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getContractStatus() {
		return contractStatus;
	}

	public void setContractStatus(String contractStatus) {
		this.contractStatus = contractStatus;
	}

	public String getPaidStatusValue() {
		return paidStatusValue;
	}

	public void setPaidStatusValue(String paidStatusValue) {
		this.paidStatusValue = paidStatusValue;
	}

	public String getBlCampusId() {
		return blCampusId;
	}

	public void setBlCampusId(String blCampusId) {
		this.blCampusId = blCampusId;
	}

	public String getSignByWhoId() {
		return signByWhoId;
	}

	public void setSignByWhoId(String signByWhoId) {
		this.signByWhoId = signByWhoId;
	}

	/**
	 * Every query starts from a paid status; leaving the other fields null keeps them unset.
	 */
	public ContractParams(String paidStatusValue) {
		this.paidStatusValue = paidStatusValue;
	}
}
