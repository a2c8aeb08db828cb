/*
 * Carries the list of one-to-one report entries together with overall success and failure counts.
 * Nothing here derives the counts from the list, so whoever fills this object must keep them
 * consistent.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

public class One2OneResponseDatas {

	private List<One2OneResponseData> chargeInfoList;// 一对一送报信息列表
	private int successTimes;// 送报总成功次数
	private int failTimes;// 送报总失败次数

	public void setChargeInfoList(List<One2OneResponseData> chargeInfoList) {
		this.chargeInfoList = chargeInfoList;
	}

	public List<One2OneResponseData> getChargeInfoList() {
		return chargeInfoList;
	}

	public void setSuccessTimes(int successTimes) {
		this.successTimes = successTimes;
	}

	public int getSuccessTimes() {
		return successTimes;
	}

	public void setFailTimes(int failTimes) {
		this.failTimes = failTimes;
	}

	public int getFailTimes() {
		return failTimes;
	}

}
