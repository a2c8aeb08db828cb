/*
 * Serializable holder for three attendance counts (complete, late and absent), set through the
 * constructor or the setters. Unlike the deduction model's counters, it has no leave count.
 */
package com.quanodex.mingshi.work.frg.miniclass;

import java.io.Serializable;

public class NumEntity implements Serializable {
    private int completeNum;
    private int lateNum;
    private int absentNum;

    public NumEntity(int completeNum, int lateNum, int absentNum) {
        this.completeNum = completeNum;
        this.lateNum = lateNum;
        this.absentNum = absentNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public int getLateNum() {
        return lateNum;
    }

    public void setLateNum(int lateNum) {
        this.lateNum = lateNum;
    }

    public int getAbsentNum() {
        return absentNum;
    }

    public void setAbsentNum(int absentNum) {
        this.absentNum = absentNum;
    }
}
