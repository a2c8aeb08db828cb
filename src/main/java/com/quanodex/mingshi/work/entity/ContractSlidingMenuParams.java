/*
 * Holds the contract list filter selections: status and payment codes with their selected option
 * positions, a min/max time range, and school and signer ids with their display names. The codes,
 * schoolId and signPersonId start as empty strings. Times and names start null, and positions
 * start at 0. clone gives a shallow copy that can be edited without touching the original.
 */
package com.quanodex.mingshi.work.entity;

/**
 * 合同列表侧边菜单筛选参数搜集对象。
 */
public class ContractSlidingMenuParams implements Cloneable {
    private String contractStatus = "";
    private String moneyStatus = "";
    /**
     * Positions are stored apart from the code strings, and nothing here keeps a position and its
     * code in step, so set both when changing a selection.
     */
    private int contract_status_pos;
    private int money_status_pos;
    private String minTime;
    private String maxTime;
    private String schoolId = "";
    private String signPersonId = "";

    private String schoolName;
    private String signPersonName;

    public int getContract_status_pos() {
        return contract_status_pos;
    }

    public void setContract_status_pos(int contract_status_pos) {
        this.contract_status_pos = contract_status_pos;
    }

    public int getMoney_status_pos() {
        return money_status_pos;
    }

    public void setMoney_status_pos(int money_status_pos) {
        this.money_status_pos = money_status_pos;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getMoneyStatus() {
        return moneyStatus;
    }

    public void setMoneyStatus(String moneyStatus) {
        this.moneyStatus = moneyStatus;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSignPersonId() {
        return signPersonId;
    }

    public void setSignPersonId(String signPersonId) {
        this.signPersonId = signPersonId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSignPersonName() {
        return signPersonName;
    }

    public void setSignPersonName(String signPersonName) {
        this.signPersonName = signPersonName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
