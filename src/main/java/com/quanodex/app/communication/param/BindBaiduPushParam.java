/*
 * Carries a push-binding request: the inherited token, an id, the push platform's channel and user
 * ids, and device and user type labels. mobileType defaults to ANDROID and userType to MANAGE.
 * Only the five-argument constructor overrides userType, and either label can later be changed by
 * setter.
 */
package com.quanodex.app.communication.param;

import com.quanodex.app.communication.excutor.EduCommRequest;

public class BindBaiduPushParam extends EduCommRequest {
    private String id;
    private String platFormChannelId;
    private String platFormUserId;
    /**
     * Field initialisers run before every constructor body, so these defaults hold unless
     * replaced.
     */
    private String mobileType = "ANDROID";
    private String userType = "MANAGE";

    /**
     * Leaves the token and ids unset, relying on the parent's no-argument constructor.
     */
    public BindBaiduPushParam() {

    }

    public BindBaiduPushParam(String token) {
        super(token);
    }

    public BindBaiduPushParam(String token, String id,String platFormChannelId, String platFormUserId) {
        super(token);
        this.id = id;
        this.platFormChannelId = platFormChannelId;
        this.platFormUserId = platFormUserId;
    }

    /**
     * Same as the four-argument form, but replaces the MANAGE default.
     */
    public BindBaiduPushParam(String token,String id, String platFormChannelId, String platFormUserId,String userType) {
        super(token);
        this.id = id;
        this.platFormChannelId = platFormChannelId;
        this.platFormUserId = platFormUserId;
        this.userType=userType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatFormChannelId() {
        return platFormChannelId;
    }

    public void setPlatFormChannelId(String platFormChannelId) {
        this.platFormChannelId = platFormChannelId;
    }

    public String getPlatFormUserId() {
        return platFormUserId;
    }

    public void setPlatFormUserId(String platFormUserId) {
        this.platFormUserId = platFormUserId;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
