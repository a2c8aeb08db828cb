/*
 * Read-only view of a follow-up record. Every field is returned as a String.
 */
package com.quanodex.mingshi.work.inter;

public interface IFollowUpItem {
    String getSenderName();
    String getTime();
    String getContent();
    String getType();

    String getName();//客户名称

    String getFollowUpTypeId();//跟进类型编码
}
