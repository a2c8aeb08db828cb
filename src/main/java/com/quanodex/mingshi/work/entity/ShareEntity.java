/*
 * Holds the three texts of one share: title, description and target link. Each is read and written
 * through a plain getter and setter pair, and nothing here checks them, so any of them may be
 * null.
 */
package com.quanodex.mingshi.work.entity;

/**
 * 描述: 分享bean
 */
public class ShareEntity {
    /**
     * 分享的标题  可能没有
     */
    String shareTitle;
    /**
     * 内容描述
     */
    String descrString;
    /**
     * 分享的目标链接
     */
    String shareUrl;
    public String getShareTitle() {
        return shareTitle;
    }
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
    public String getDescrString() {
        return descrString;
    }
    public void setDescrString(String descrString) {
        this.descrString = descrString;
    }
    public String getShareUrl() {
        return shareUrl;
    }
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
