/*
 * Collects the shared promotion markers and placeholder strings that OrderInnerEntity uses for
 * default order values.
 */
package com.quanodex.mingshi.work.entity;

public class OrderParam {
	/**
	 * Because noDiscount is null, OrderInnerEntity's == comparison with it works as a null check.
	 */
	public static String noDiscount=null;  //无可选优惠
	public static String allDiscount="-1"; //全部可选优惠
	public static String caculationg="正在计算..";
	public static String zero="0";
	public static String empty="";

	/**
	 * Both constants carry an empty value for the server and differ only in the text shown to the
	 * user.
	 */
	public enum OrderDiscountEnum{
		empty("","无"),
		nulls("","无可选优惠");

		public String value;
		public String name;
		private OrderDiscountEnum(String value,String name){
			this.value=value;
			this.name=name;
		}
	}
}
