/*
 * Declares the conversation view's operations beyond IBannerOnePageListener: appending one Message
 * or a list with an isClean flag, and registering the view listener and send-button click handler.
 */
package com.jalderia.message.vulistener;

import android.view.View;

import com.jalderia.message.presentervu.ConversationFragmentVu;
import com.quanodex.mingshi.work.entity.Message;

import java.util.List;

public interface IConversationFragmentVuListener extends IBannerOnePageListener{
     void addData(Message entity) ;
     void addListData(List<Message> datas,boolean isClean);
     void setIConversationVuListener(ConversationFragmentVu.IConversationVuListener iConversationVuListener);
     void setSendBtnClickListener(View.OnClickListener listener);
}
