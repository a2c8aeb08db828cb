/*
 * Callback that receives the selected date as a single string.
 */
package com.quanodex.mingshi.work.inter;

public interface OnDateSelectedListener {
    public void OnDateSelected(String selectDate);//YYYY-MM-dd
}
