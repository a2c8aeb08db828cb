/*
 * Filled in a single constructor call and exposing no getters, it is read only through
 * reflection-based serialization of its three fields.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

/**
 * 新签合同提交的内容（saveFullContractInfoForApp 的 JSON 参数）：客户、产品明细和总金额。
 */
public class AddNewOrderEntity {

	private CustomerEntity customer;
	private List<ContractProductVos> contractProductVos;
	private String totalAmount;

	public AddNewOrderEntity(CustomerEntity customer, List<ContractProductVos> contractProductVos, String totalAmount) {
		this.customer = customer;
		this.contractProductVos = contractProductVos;
		this.totalAmount = totalAmount;
	}
}
