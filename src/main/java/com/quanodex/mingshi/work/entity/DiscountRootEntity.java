/*
 * Promotion list reply: the EduCommResponse envelope plus rows, which may be null if the reply
 * leaves them out.
 */
package com.quanodex.mingshi.work.entity;

import java.util.List;

/**
 * 可选优惠列表（findPromotionListForApp）。
 */
public class DiscountRootEntity extends EduCommResponse {

	private List<DiscountEntity> rows;

	public List<DiscountEntity> getRows() {
		return rows;
	}
}
