package com.quanodex.mingshi.work.entity;

/**
 * 合同付款状态枚举
 */
public enum ContractPaidStatus {
    /**
     * all has an empty value, the same as the empty moneyStatus default in
     * ContractSlidingMenuParams.
     */
    all("", "全部"),
    unpay("UNPAY", "未付款"), paying("PAYING", "付款中"),
    /**
     * The constant is named paied, but its value is PAID.
     */
    paied("PAID", "已付款");

    public String value;
    public String name;

    private ContractPaidStatus(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
