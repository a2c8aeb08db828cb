/*
 * Callbacks for a chosen date string and for the today click.
 */
package com.quanodex.mingshi.work.inter;

public interface ISearchDateListener {
    void onSearchDateListener(String selectDate);//yyyy-MM-dd
    void onToDayClick();
}
