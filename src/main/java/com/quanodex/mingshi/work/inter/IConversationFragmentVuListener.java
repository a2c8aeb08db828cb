/*
 * Extends IBannerOnePageListener with hooks for a conversation screen: a ConversationFragmentVu
 * listener, a send button listener, and adding one Message or a batch of them.
 */
package com.quanodex.mingshi.work.inter;

import android.view.View;

import com.jalderia.message.presentervu.ConversationFragmentVu;
import com.quanodex.mingshi.work.entity.Message;

import java.util.List;

public interface IConversationFragmentVuListener extends IBannerOnePageListener{
    public void setIConversationVuListener(ConversationFragmentVu.IConversationVuListener iConversationVuListener) ;

    public void setSendBtnClickListener(View.OnClickListener listener) ;

    /**
     * Adds a single Message. addListData takes a whole list and a flag that chooses head or tail.
     */
    public void addData(Message message) ;

    /**
     * 查询聊天记录,添加数据到数据集中
     * @param dataList
     * @param isAddToFirstUpWard 是否是添加到头部，查询loadmore的时候，应该添加到头部
     */
    public void addListData(final List<Message> dataList, boolean isAddToFirstUpWard) ;
}
