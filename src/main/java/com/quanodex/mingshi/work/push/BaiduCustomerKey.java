/*
 * Lists the kinds of push message the app knows. Each has a value, the text compared with the
 * customerKey field of a notification's custom content, and a readable label.
 */
package com.quanodex.mingshi.work.push;

public enum BaiduCustomerKey {

    //公告
    NOTICE("NOTICE", "公告"),
    //学生考勤
    ATTENDANCE("ATTENDANCE", "学生考勤"),
    //剩余课时
    CLASSHOUR("CLASSHOUR", "剩余课时"),
    //合同
    CONTRACT("CONTRACT", "合同"),
    //成绩
    SCORE("SCORE", "成绩"),
    //工作提醒
    WORKREMIND("WORKREMIND", "工作提醒"),
    //提醒
    REMIND("REMIND", "提醒"),
    //课程
    COURSE("COURSE", "课程"),
    //对话
    CONVERSATION("CONVERSATION", "对话"),
    //审批
    APPROVE("APPROVE", "审批"),
    //临时优惠审批
    PROMOTION_PROVISION("PROMOTION_PROVISION", "临时优惠审批");

    /**
     * The receiver matches only PROMOTION_PROVISION, NOTICE, REMIND and WORKREMIND against
     * customContent.
     */
    public String value;
    public String name;

    BaiduCustomerKey(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
