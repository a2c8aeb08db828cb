/*
 * A read-only payment row: getters only, filled by parsing. The amount stays a string as sent, so
 * it must be parsed before any arithmetic.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 合同的一条收款记录。
 */
public class ContractHistoryEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String transactionTime;
	private String transactionAmount;
	private String channelName; // 收款方式
	private String chargeByWho; // 收款人

	public String getTransactionTime() {
		return transactionTime;
	}

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChargeByWho() {
		return chargeByWho;
	}
}
