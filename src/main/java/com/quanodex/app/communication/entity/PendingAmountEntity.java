/*
 * Plain data holder for the three money totals that GetPendingAmountExcutor reads back. Gson fills
 * the private fields by name through reflection, so renaming a field changes which response key it
 * reads. The values are binary doubles, so sums of them may carry rounding error.
 */
package com.quanodex.app.communication.entity;

public class PendingAmountEntity {
    //合计优惠
    private double promotionAmount;
    //合计待付
    private double realPayAmount;
    //原价总计
    private double totalAmount;

    public double getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(double promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public double getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(double realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
