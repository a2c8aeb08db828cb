/*
 * Pairs each contract follow-up filter with a code string in value and a display label in name;
 * all uses an empty code.
 */
package com.quanodex.mingshi.work.entity;

/**
 * 合同跟进状态的枚举。
 */
public enum ContractFollowingType {
    all("", "全部"), news("NEW", "新增"), stay_follow("STAY_FOLLOW", "待跟进"), following("FOLLOWING", "跟进中"), signeup("SIGNEUP", "已签合同");

    public String value;
    public String name;

    private ContractFollowingType(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
