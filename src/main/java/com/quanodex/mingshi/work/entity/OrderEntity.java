/*
 * Models one sellable product in the order screens: its id, name, category, base price, grade,
 * promotion and the flags that allow price edits and tiered pricing. isExpaned and isChecked hold
 * list UI state next to the product data. Equality and hashing use only id, so two copies of the
 * same product match in sets and maps. clone gives an independent ladder list when the list is an
 * ArrayList, so OrderInnerEntity.clone can edit prices without touching the source product.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderEntity implements Serializable,Cloneable{
	private String id;
	private String name;//产品名称
	private String category;//产品分类
	private double price;//产品单价
	private String gradeId;//年级Id
	private String gradeName;//年级Name
	private String promotionId;
	private String productQuarterName;
	private String productVersionName;
	private int allowModifyPrice;//允许修改价格(1可以0不) 控制价格能不能修改
	private int allowLadderPrice;//允许梯度价格(1可以0不)
	/**
	 * Total small-class hours. OrderInnerEntity.initData subtracts the hours already consumed from
	 * it to get the default quantity.
	 */
	private double miniClassTotalhours;
	/**
	 * These are UI state for expandable, selectable list rows. They are part of the Java
	 * serialized state, but equals and hashCode ignore them.
	 */
	private boolean isExpaned;
	private boolean isChecked;
	/**
	 * Price tiers, used only when allowLadderPrice is 1. OrderInnerEntity then searches them by
	 * quantity range.
	 */
	private List<OrderLadder> productLadderPriceList;

	public int getAllowModifyPrice() {
		return allowModifyPrice;
	}

	public void setAllowModifyPrice(int allowModifyPrice) {
		this.allowModifyPrice = allowModifyPrice;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPrice() {
		return price;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getPromotionId() {
		return promotionId;
	}


	public void setProductQuarterName(String productQuarterName) {
		this.productQuarterName = productQuarterName;
	}

	public String getProductQuarterName() {
		return productQuarterName;
	}

	public int getAllowLadderPrice() {
		return allowLadderPrice;
	}

	public boolean isExpaned() {
		return isExpaned;
	}

	public void setExpaned(boolean isExpaned) {
		this.isExpaned = isExpaned;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getProductVersionName() {
		return productVersionName;
	}

	public void setProductVersionName(String productVersionName) {
		this.productVersionName = productVersionName;
	}

	public void setAllowLadderPrice(int allowLadderPrice) {
		this.allowLadderPrice = allowLadderPrice;
	}

	public List<OrderLadder> getProductLadderPriceList() {
		return productLadderPriceList;
	}

	public void setProductLadderPriceList(
			List<OrderLadder> productLadderPriceList) {
		this.productLadderPriceList = productLadderPriceList;
	}

	public double getMiniClassTotalhours() {
		return miniClassTotalhours;
	}

	public void setMiniClassTotalhours(double miniClassTotalhours) {
		this.miniClassTotalhours = miniClassTotalhours;
	}

	/**
	 * Compares only id, so entries with the same id are equal whatever their price or UI state. id
	 * must be non-null, or this throws NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		OrderEntity that = (OrderEntity) o;
		return id.equals(that.id);

	}

	/**
	 * Matches equals by hashing only id, which keeps HashSet and HashMap lookups consistent. It
	 * also requires a non-null id.
	 */
	@Override
	public int hashCode() {
		return id.hashCode();
	}

	/**
	 * super.clone copies every field shallowly. Only an ArrayList ladder list is replaced by a
	 * copy, and that copy still shares its OrderLadder elements; a list of any other List type
	 * stays shared with the original.
	 */
	@Override
	public OrderEntity clone() throws CloneNotSupportedException {
		OrderEntity clone= (OrderEntity) super.clone();
		if(productLadderPriceList!=null&&productLadderPriceList instanceof  ArrayList){
			clone.productLadderPriceList=(List<OrderLadder>)((ArrayList<OrderLadder>)productLadderPriceList).clone();
		}
		return clone;
	}
}
