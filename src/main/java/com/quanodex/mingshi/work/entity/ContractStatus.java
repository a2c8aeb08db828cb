/*
 * Pairs each contract-state filter with a code string and a display label; all uses an empty code.
 */
package com.quanodex.mingshi.work.entity;

/**
 * 合同状态枚举
 */
public enum ContractStatus {
    all("", "全部"), normal("NORMAL", "正常"), returns("RETURNS", "退费"), finished("FINISHED", "完成");

    public String value;
    public String name;

    private ContractStatus(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
