/*
 * Has one constant, news, pairing the new-contract code string with its display label.
 */
package com.quanodex.mingshi.work.entity;

/**
 * 合同类型枚举
 */
public enum ContractType {
    news("NEW_CONTRACT", "新增合同");

    public String value;
    public String name;

    private ContractType(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
