/*
 * Carries inputs for a pending-amount request: the inherited token, promotion ids, price, total
 * course count and total amount, all passed as strings, plus an integer promotion amount. The
 * constructor sets promotionAmount to zero, so it changes only through its setter.
 */
package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

public class GetPendingAmountParam extends EduCommRequest {
    /**
     * Held as one string; nothing here splits or checks it, so how several ids are joined is left
     * to callers.
     */
    private String promotionIds;
    private String price;
    private String totalCourseCount;
    private String totalAmount;
    /**
     * Unlike the other values this is an int, so it can never be null and starts at 0.
     */
    private int promotionAmount;

    public GetPendingAmountParam(String token,String promotionIds, String price, String totalCourseCount, String totalAmount) {
        super(token);
        this.promotionIds = promotionIds;
        this.price = price;
        this.totalCourseCount = totalCourseCount;
        this.totalAmount = totalAmount;
        this.promotionAmount =0;
    }

    public String getPromotionIds() {
        return promotionIds;
    }

    public void setPromotionIds(String promotionIds) {
        this.promotionIds = promotionIds;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalCourseCount() {
        return totalCourseCount;
    }

    public void setTotalCourseCount(String totalCourseCount) {
        this.totalCourseCount = totalCourseCount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(int promotionAmount) {
        this.promotionAmount = promotionAmount;
    }
}
