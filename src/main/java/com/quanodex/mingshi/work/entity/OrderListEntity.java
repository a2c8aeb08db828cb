/*
 * Page reply: the EduCommResponse envelope plus rows of OrderInnerEntity, one row per product that
 * can be chosen.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

/**
 * 可选产品的分页返回（findProductForChooseForApp），每行是一条可编辑的订单项。
 */
public class OrderListEntity extends EduCommResponse {

	private List<OrderInnerEntity> rows;

	public List<OrderInnerEntity> getRows() {
		return rows;
	}
}
