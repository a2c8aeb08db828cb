/*
 * Holds the single refund application type, whose value equals its name.
 */
package com.quanodex.mingshi.work.frg.oa;

//合同申请退款(CONTRACT_REFUND)
public enum ApproveRefundListType {
    CONTRACT_REFUND("CONTRACT_REFUND");
    public String value;

    ApproveRefundListType(String value) {
        this.value = value;
    }
}
