/*
 * Describes one price tier of a product: a range from productQuantityStart to productQuantityEnd
 * and the unit price for quantities in it. OrderInnerEntity uses the first tier whose range
 * contains the quantity, and compareTo orders tiers by ladderOrder.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

public class OrderLadder implements Comparable<OrderLadder>,Serializable{
	private String id;
	private int ladderOrder;
	private String productId;
	private double productPirce;
	/**
	 * OrderInnerEntity includes both ends of the range when it matches a quantity.
	 */
	private double productQuantityEnd;
	private double productQuantityStart;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getLadderOrder() {
		return ladderOrder;
	}

	public void setLadderOrder(int ladderOrder) {
		this.ladderOrder = ladderOrder;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public double getProductPirce() {
		return productPirce;
	}

	public void setProductPirce(double productPirce) {
		this.productPirce = productPirce;
	}

	public double getProductQuantityEnd() {
		return productQuantityEnd;
	}

	public void setProductQuantityEnd(double productQuantityEnd) {
		this.productQuantityEnd = productQuantityEnd;
	}

	public double getProductQuantityStart() {
		return productQuantityStart;
	}

	public void setProductQuantityStart(double productQuantityStart) {
		this.productQuantityStart = productQuantityStart;
	}

	/**
	 * Sorts tiers in ascending ladderOrder, and equal orders compare as 0. The comparison uses no
	 * other field, so sorting does not check that the ranges line up.
	 */
	@Override
	public int compareTo(OrderLadder another) {
		return ladderOrder>another.ladderOrder?1:(ladderOrder<another.ladderOrder?-1:0);
	}
}
