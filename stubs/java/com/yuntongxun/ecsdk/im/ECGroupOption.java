/* Stand-in for the Yuntongxun IM SDK's ECGroupOption: how one group's new messages are announced.
 * Called members only. */
package com.yuntongxun.ecsdk.im;

public class ECGroupOption {

    /** NORMAL announces new messages; SILENCE receives them without a notice. */
    public enum Rule {
        NORMAL, SILENCE
    }

    private String groupId;
    private Rule rule = Rule.NORMAL;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }
}
