/* Stand-in for the Yuntongxun IM SDK's ECGroup: a chat group's details. Called members only. */
package com.yuntongxun.ecsdk.im;

public class ECGroup {

    /** Group size class; TEMP is a discussion group made from a chat. */
    public enum Scope {
        TEMP, NORMAL, NORMAL_SENIOR, HIGHER, SUPER
    }

    /** How others join: freely, after the owner agrees, or only when invited. */
    public enum Permission {
        AUTO_JOIN, NEED_AUTH, PRIVATE
    }

    private String groupId;
    private String name;
    private String owner;
    private String declare;
    private String province;
    private String city;
    private Scope scope = Scope.TEMP;
    private Permission permission = Permission.AUTO_JOIN;
    private boolean isNotice = true;
    private int count;
    private long dateCreated;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    /** Whether new messages of the group are announced. */
    public boolean isNotice() {
        return isNotice;
    }

    public void setIsNotice(boolean isNotice) {
        this.isNotice = isNotice;
    }

    /** Number of members. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    /** A detached copy, so what the caller keeps is not the server's own record. */
    public ECGroup copy() {
        ECGroup g = new ECGroup();
        g.groupId = groupId;
        g.name = name;
        g.owner = owner;
        g.declare = declare;
        g.province = province;
        g.city = city;
        g.scope = scope;
        g.permission = permission;
        g.isNotice = isNotice;
        g.count = count;
        g.dateCreated = dateCreated;
        return g;
    }
}
