/* Stand-in for the Yuntongxun IM SDK's ECGroupMember: one member of a group. Called members only. */
package com.yuntongxun.ecsdk.im;

public class ECGroupMember {

    private String belong;
    private String voipAccount;
    private String displayName;
    private String remark;
    private String email;
    /** 1 owner, 2 administrator, 3 member. */
    private int role = 3;

    /** The group the member belongs to. */
    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public ECGroupMember copy() {
        ECGroupMember m = new ECGroupMember();
        m.belong = belong;
        m.voipAccount = voipAccount;
        m.displayName = displayName;
        m.remark = remark;
        m.email = email;
        m.role = role;
        return m;
    }
}
