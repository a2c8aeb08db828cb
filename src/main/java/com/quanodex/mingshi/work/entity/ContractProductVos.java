/*
 * Describes one product line of a contract: product id and type, quantity, price, payment,
 * promotion ids and amount, and for class courses a class id and first lesson time. Two
 * constructors take these values as strings. A third copies them from an order line, turning empty
 * promotion values into null and filling the class fields only when the product category matches
 * the class-course code. The three int amounts are set by no constructor, so each stays 0 until
 * its setter is called.
 */
package com.quanodex.mingshi.work.entity;

import com.prileria.android.utils.StringUtils;

public class ContractProductVos {

	/**
	 * Unlike the string amounts further down, these are ints, and they start at 0.
	 */
	private int consumePaidAmount;
	private int consumePromotionAmount;

	/**
	 * Leaves miniClassId and firstSchoolTime null.
	 */
	public ContractProductVos(String productId, String productType, String quantity, String price,String payment, String promotionIds,String promotionAmount) {
		super();
		this.productId = productId;
		this.productType = productType;
		this.quantity = quantity;
		this.price = price;
		this.payment = payment;
		this.promotionIds = promotionIds;
		this.promotionAmount = promotionAmount;
	}

	public ContractProductVos(String productId, String productType, String quantity, String price,String payment, String promotionIds,String promotionAmount,String miniClassId,String firstSchoolTime) {
		super();
		this.productId = productId;
		this.productType = productType;
		this.quantity = quantity;
		this.payment = payment;
		this.price = price;
		this.promotionAmount = promotionAmount;
		this.promotionIds = promotionIds;
		this.miniClassId = miniClassId;
		this.firstSchoolTime = firstSchoolTime;
	}

	/**
	 * Copies one order line: payment takes the order's total price, while price takes its real
	 * price.
	 */
	public ContractProductVos(OrderInnerEntity orderInnerEntity) {
		super();
		// orderInnerEntity and its getProduct() must be non-null, because both are dereferenced
		// without checks.
		this.productId = orderInnerEntity.getProduct().getId();
		this.productType = orderInnerEntity.getProduct().getCategory();
		this.quantity = orderInnerEntity.getQuantity();
		this.payment = orderInnerEntity.getTotalPrice();
		this.price = orderInnerEntity.getRealPrice();
		// When StringUtils.isEmpty reports a value empty, null is stored instead, so an empty
		// promotion amount or id list is normalised to null.
		this.promotionAmount = StringUtils.isEmpty(orderInnerEntity.getPromotionAmount()) ? null : orderInnerEntity.getPromotionAmount();
		this.promotionIds = StringUtils.isEmpty(orderInnerEntity.getPromotionIds()) ? null : orderInnerEntity.getPromotionIds();
		// 设置班课ID
		if (CourseType.miniclass.value.equals(orderInnerEntity.getProduct().getCategory())) {
			// A class-course line with no mini class still gets a null id, and firstSchoolTime is
			// copied either way.
			this.miniClassId = orderInnerEntity.getMiniClass() != null ? orderInnerEntity.getMiniClass().getMiniClassId() : null;
			this.firstSchoolTime = orderInnerEntity.getFirstSchoolTime();
		}
	}

	public String getMiniClassId() {
		return miniClassId;
	}

	public void setMiniClassId(String miniClassId) {
		this.miniClassId = miniClassId;
	}


	public String getFirstSchoolTime() {
		return firstSchoolTime;
	}

	public void setFirstSchoolTime(String firstSchoolTime) {
		this.firstSchoolTime = firstSchoolTime;
	}

	/**产品ID*/
	private String productId;
	/**产品类型*/
	private String productType;
	/**购买数量*/
	private String quantity;
	/**价格*/
	private String price;
	/**应付价格*/
	private String payment;
	/**优惠id*/
	private String promotionIds;
	/**优惠金额*/
	private String promotionAmount;
	/**班课ID*/
	private String miniClassId;
	/**首课时间*/
	private String firstSchoolTime;
	public int getRealPromotionAmount() {
		return realPromotionAmount;
	}

	/**
	 * Changed only through setRealPromotionAmount; otherwise it reads 0.
	 */
	private int realPromotionAmount;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public int getConsumePaidAmount() {
		return consumePaidAmount;
	}

	public void setConsumePaidAmount(int consumePaidAmount) {
		this.consumePaidAmount = consumePaidAmount;
	}

	public int getConsumePromotionAmount() {
		return consumePromotionAmount;
	}

	public void setConsumePromotionAmount(int consumePromotionAmount) {
		this.consumePromotionAmount = consumePromotionAmount;
	}

	public void setRealPromotionAmount(int realPromotionAmount) {
		this.realPromotionAmount = realPromotionAmount;
	}

	public String getPromotionIds() {
		return promotionIds;
	}

	public void setPromotionIds(String promotionIds) {
		this.promotionIds = promotionIds;
	}

	public String getPromotionAmount() {
		return promotionAmount;
	}

	public void setPromotionAmount(String promotionAmount) {
		this.promotionAmount = promotionAmount;
	}
}
