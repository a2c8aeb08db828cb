/*
 * Maps each outlay application batch type to the string carried for it; every constant's value
 * equals its own name.
 */
package com.quanodex.mingshi.work.frg.oa;

//申请批次(DAILY_EXPENSES,DEPOSIT,CHUMMAGE,REWARD_PUNISHMENT,DAILY_EXPENSES_JUMP_CAMPUS_DIRECTOR，DAILY_EXPENSES_JUMP_REGION_HEAD，DAILY_EXPENSES_JUMP_CAMPUS_DIRECTOR_REGION_HEAD)
//(日常开销,保证金,外宿,赏罚,(日常机构跳批-校长),(日常机构跳批-大区),(日常机构跳批-校长大区))
public enum ApproveOutLayListType {
    DAILY_EXPENSES("DAILY_EXPENSES"),
    DEPOSIT("DEPOSIT"),
    CHUMMAGE("CHUMMAGE"),
    REWARD_PUNISHMENT("REWARD_PUNISHMENT"),
    DAILY_EXPENSES_JUMP_CAMPUS_DIRECTOR("DAILY_EXPENSES_JUMP_CAMPUS_DIRECTOR"),
    DAILY_EXPENSES_JUMP_REGION_HEAD("DAILY_EXPENSES_JUMP_REGION_HEAD"),
    DAILY_EXPENSES_JUMP_CAMPUS_DIRECTOR_REGION_HEAD("DAILY_EXPENSES_JUMP_CAMPUS_DIRECTOR_REGION_HEAD");
    /**
     * Public and non-final, so callers read the string directly.
     */
    public String value;

    ApproveOutLayListType(String value) {
        this.value = value;
    }
}
