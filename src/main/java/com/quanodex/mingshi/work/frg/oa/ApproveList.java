/*
 * A plain serializable record for one approval request, holding applicant, contract, campus, money
 * and status fields with a getter and setter each and no logic of its own. ApproveListAdapter
 * fills a list row from contractCreateUser, contractCreateTime and applyMoney. Every other field
 * is only stored and returned here.
 */
package com.quanodex.mingshi.work.frg.oa;

import java.io.Serializable;

/**
 * No field is transient, so Java serialization writes all of them. Int and double fields read as 0
 * until set, and String fields read as null.
 */
public class ApproveList implements Serializable {
    /**
     * Default 0 when unset, so 0 cannot be told apart from a missing id.
     */
    private  int id;
    private int createUserId;
    private String serialNumber;
    private String applyCampus;
    private String contractCreateUser;
    /**
     * Kept as raw text. The list adapter shows only the part up to and including the last space,
     * so "ab cd" is shown as "ab ", and a value with no space is shown whole.
     */
    private String contractCreateTime;
    /**
     * A status code kept as a plain string; no set of allowed values is checked here.
     */
    private String statusValue;
    private String studentName;
    private String statusName;

    private String contractNumber;
    private int contractId;
    /**
     * A double, so amounts are binary floating point and may not hold exact decimal cents.
     */
    private double contractMoney;

    private int bindingContractId;
    private double applyDiscount;
    private String approveUserName;
    /**
     * The adapter prints this with String.valueOf and appends 元, so 1500 shows as "1500.0元".
     */
    private double applyMoney;
    private String createUserName;

    private String roleName;
    private String createTime;
    private String bindingStatus;
    private String approveTime;

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getApplyCampus() {
        return applyCampus;
    }

    public void setApplyCampus(String applyCampus) {
        this.applyCampus = applyCampus;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public double getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(double applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public double getApplyDiscount() {
        return applyDiscount;
    }

    public void setApplyDiscount(double applyDiscount) {
        this.applyDiscount = applyDiscount;
    }

    public String getContractCreateTime() {
        return contractCreateTime;
    }

    public void setContractCreateTime(String contractCreateTime) {
        this.contractCreateTime = contractCreateTime;
    }

    public String getContractCreateUser() {
        return contractCreateUser;
    }

    public void setContractCreateUser(String contractCreateUser) {
        this.contractCreateUser = contractCreateUser;
    }

    public String getApproveUserName() {
        return approveUserName;
    }

    public void setApproveUserName(String approveUserName) {
        this.approveUserName = approveUserName;
    }

    public int getBindingContractId() {
        return bindingContractId;
    }

    public void setBindingContractId(int bindingContractId) {
        this.bindingContractId = bindingContractId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBindingStatus() {
        return bindingStatus;
    }

    public void setBindingStatus(String bindingStatus) {
        this.bindingStatus = bindingStatus;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getContractMoney() {
        return contractMoney;
    }

    public void setContractMoney(double contractMoney) {
        this.contractMoney = contractMoney;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }
}
