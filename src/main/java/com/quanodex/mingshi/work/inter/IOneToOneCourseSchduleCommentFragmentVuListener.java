/*
 * The same send box contract, fixed to Message: attach a send listener, read and clear the input,
 * and add one message.
 */
package com.quanodex.mingshi.work.inter;

import android.view.View;

import com.quanodex.mingshi.work.entity.Message;

public interface IOneToOneCourseSchduleCommentFragmentVuListener {
    public void setOnSendBtnClickListener(View.OnClickListener listener) ;
    public String getSendContent();
    public void clearEditText();
    public void addData(Message data);
}
