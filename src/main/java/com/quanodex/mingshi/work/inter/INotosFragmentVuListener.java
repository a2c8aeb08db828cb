/*
 * Generic contract for a send box: a send click listener, reading and clearing the text, and
 * adding one T item.
 */
package com.quanodex.mingshi.work.inter;

import android.view.View;

public interface INotosFragmentVuListener<T> {
    public void setOnSendBtnClickListener(View.OnClickListener listener) ;
    public String getSendContent();
    public void clearEditText();
    public void addData(T data);
}
