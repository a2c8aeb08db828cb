/*
 * Holds filter choices as Strings, with a constructor that presets dealStatus and a typed clone
 * for making an independent copy.
 */
package com.quanodex.mingshi.work.entity;

/**
 * 预约中的参数
 */
public class SubsecriberParams implements Cloneable{
    private String resType; // 选择渠道
    private String cusLevl; // 选择客户级别
    private String genjinren; //选择跟进人
    private String dealStatus;
    /**
     * Sets only dealStatus; resType, cusLevl and genjinren stay null.
     */
    public SubsecriberParams(String dealStatus){
        this.dealStatus=dealStatus;
    }
    public SubsecriberParams(){}

    public String getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getCusLevl() {
        return cusLevl;
    }

    public void setCusLevl(String cusLevl) {
        this.cusLevl = cusLevl;
    }

    public String getGenjinren() {
        return genjinren;
    }

    public void setGenjinren(String genjinren) {
        this.genjinren = genjinren;
    }

    /**
     * Returns the concrete type, so callers need no cast; because every field is a String, the
     * shallow copy is independent of the original.
     */
    @Override
    public SubsecriberParams clone() throws CloneNotSupportedException {
        return (SubsecriberParams)super.clone();
    }
}
