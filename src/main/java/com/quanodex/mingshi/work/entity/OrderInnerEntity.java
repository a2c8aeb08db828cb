/*
 * Represents one editable line of an order: a product, an optional small class, and text fields
 * for quantity, payment, promotion and prices. initData fills the defaults according to the
 * product category, and caculateJieTiPrice picks the unit price from the tier that contains the
 * quantity. clearData restores those defaults, and syncData copies the editable values from
 * another line. Equality depends on product and miniClass, and clone copies both, so edits to a
 * copy do not reach the source.
 */
package com.quanodex.mingshi.work.entity;

import com.prileria.android.utils.StringUtils;
import com.quanodex.app.communication.jsonclient.DateUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class OrderInnerEntity implements Serializable,Cloneable{
	private OrderEntity product;//产品/可编辑
	private MiniClassEntity miniClass;//课程信息/可编辑
	private String quantity;//数量/可编辑 总课时 赠送课时...
	private String payment;//支付金额/可编辑
	private String promotionIds;//优惠合同Id 1,2,3；a,b,c..ALL -1 NONE //记录传给server端需要的id
	private String promotionNames;//优惠合同Name 记录要显示的
	private String promotionAmount;//优惠金额
	private String totalPrice;
	private String realPrice;
	// Static: a formatter is no part of the line's data, and Gson (which fills these lines from the
	// product list) cannot map the fields of the JDK's DecimalFormat.
	private static DecimalFormat df= new DecimalFormat("#.##");
	private String firstSchoolTime;
	private String ladderStr;

	public String getPromotionNames() {
		return promotionNames;
	}

	public void setPromotionNames(String promotionNames) {
		this.promotionNames = promotionNames;
	}

	public void setProduct(OrderEntity product) {
		this.product = product;
	}

	public OrderEntity getProduct() {
		return product;
	}

	public MiniClassEntity getMiniClass() {
		return miniClass;
	}

	public void setMiniClass(MiniClassEntity miniClass) {
		this.miniClass = miniClass;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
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

	public String getFirstSchoolTime() {
		return firstSchoolTime;
	}

	public void setFirstSchoolTime(String firstSchoolTime) {
		this.firstSchoolTime = firstSchoolTime;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	public String getLadderStr() {
		return ladderStr;
	}

	public void setLadderStr(String ladderStr) {
		this.ladderStr = ladderStr;
	}

	/**
	 * Two lines are equal when their products have the same id and their small classes are equal
	 * or both null. product must be non-null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		OrderInnerEntity entity = (OrderInnerEntity) o;
		return product.equals(entity.product)&&(miniClass==null?entity.miniClass==null:miniClass.equals(entity.miniClass));
	}

	/**
	 * The hash mixes the product hash with the small-class hash, using 0 for a null class, which
	 * keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		int result = product.hashCode();
		result = 31 * result + (miniClass==null?0:miniClass.hashCode());
		return result;
	}

	/**
	 * Resets the promotion, quantity, prices and payment from the product. It needs product to be
	 * set first. Every numeric value is stored as a string, and each branch calls
	 * caculateJieTiPrice before the total is computed.
	 */
	public void initData(){

		// OrderParam.noDiscount is null, so this reference comparison is true only when the
		// product has no promotion id.
		if(product.getPromotionId()== OrderParam.noDiscount)
		{
			setPromotionIds(OrderParam.OrderDiscountEnum.nulls.value);
			setPromotionNames(OrderParam.OrderDiscountEnum.nulls.name);
		}else{
			setPromotionIds(OrderParam.OrderDiscountEnum.empty.value);
			setPromotionNames(OrderParam.OrderDiscountEnum.empty.name);
		}
		setPromotionAmount(OrderParam.empty);
		// In the other category the quantity is fixed at 1 and the total is the unit price,
		// unformatted: a price of 100 gives "100.0".
		if(CourseType.other.value.equals(product.getCategory())){
			setQuantity("1");
			caculateJieTiPrice();
			totalPrice=String.valueOf(1*Double.valueOf(realPrice).doubleValue());

		}else if(CourseType.miniclass.value.equals(product.getCategory())){

			if(miniClass!=null)
			{
				// The default quantity is the hours still remaining. For example, 20 total hours
				// with 5 consumed gives "15.0".
				setQuantity(String.valueOf(product.getMiniClassTotalhours()-miniClass.getConsume()));
			}else{
				setQuantity(String.valueOf(product.getMiniClassTotalhours()));
			}
			caculateJieTiPrice();
			// When no hours remain the quantity is blanked, and the total below then becomes "0".
			// The price lookup above has already run with quantity 0.
			if(Double.valueOf(quantity).doubleValue()==0){
				quantity=OrderParam.empty;
			}
			if(StringUtils.isEmpty(quantity)){
				totalPrice=df.format(0);
			}else{
				// For example, 15.0 hours at a unit price of "80.0" gives 1200.0, which the "#.##"
				// formatter prints as "1200".
				totalPrice=df.format(Double.valueOf(quantity).doubleValue()*Double.valueOf(realPrice).doubleValue());
			}

		}else{//1对1
			// For one-to-one lines the quantity starts empty, so the tier lookup uses 0 and the
			// total starts at "0".
			setQuantity(OrderParam.empty);
			caculateJieTiPrice();
			totalPrice=OrderParam.zero;
		}

		// Payment defaults to the full total.
		setPayment(totalPrice);//默认是全款支付

		// Only small-class lines get a first-lesson date, and it defaults to today.
		if(CourseType.miniclass.value.equals(product.getCategory())){
			setFirstSchoolTime(DateUtils.formatYYYYMMDD(new Date()));
		}
	}

	// 按数量所在的阶梯区间确定实际单价
	private void caculateJieTiPrice() {
		// An empty quantity counts as 0 in the tier lookup. A text that cannot be parsed as a
		// number makes Double.valueOf throw NumberFormatException.
		double curNum=0;
		if(!StringUtils.isEmpty(quantity))
		curNum=Double.valueOf(quantity);
		realPrice=String.valueOf(product.getPrice());
		// When tiered pricing is on, the ladder list must be non-null, or list.size() throws.
		if(product.getAllowLadderPrice()==1){
			List<OrderLadder> list=product.getProductLadderPriceList();
			for(int i=0;i<list.size();i++){
				// Each range includes both ends, and the first matching tier in list order wins.
				// For example, with tiers [1,10] at 100 and [11,20] at 90, a quantity of 15 gives
				// "90.0". If no tier matches, the product's base price kept above is used.
				if(curNum>=list.get(i).getProductQuantityStart()&&(curNum<=list.get(i).getProductQuantityEnd())){
					realPrice=String.valueOf(list.get(i).getProductPirce());
					return;
				}
			}
		}
	}

	/**
	 * Discards the user's edits by running the full default setup again.
	 */
	public void clearData(){
		initData();
	}

	/**
	 * Copies only the editable values from curRemoteOrder. product, miniClass and ladderStr keep
	 * their current values.
	 */
	public void syncData(OrderInnerEntity curRemoteOrder){
		setQuantity(curRemoteOrder.getQuantity());
		setPayment(curRemoteOrder.getPayment());
		setPromotionIds(curRemoteOrder.getPromotionIds());
		setPromotionNames(curRemoteOrder.getPromotionNames());
		setPromotionAmount(curRemoteOrder.getPromotionAmount());
		setTotalPrice(curRemoteOrder.getTotalPrice());
		setRealPrice(curRemoteOrder.getRealPrice());
		setFirstSchoolTime(curRemoteOrder.getFirstSchoolTime());
	}

	/**
	 * Deep-copies product (including its ladder list when that list is an ArrayList) and
	 * miniClass, so edits to the copy's prices do not reach the source line. The String fields can
	 * be shared because strings are immutable. product must be non-null.
	 */
	@Override
	public OrderInnerEntity clone() throws CloneNotSupportedException {
		OrderInnerEntity clone=(OrderInnerEntity)super.clone();
		clone.product=product.clone();
		if(miniClass!=null)
		{
			clone.miniClass=miniClass.clone();
		}
		return clone;
	}
}
