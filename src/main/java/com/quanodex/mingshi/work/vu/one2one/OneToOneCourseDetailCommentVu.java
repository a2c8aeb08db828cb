/*
 * Chat-style comment page for a one-to-one course: a message list above an input box and send
 * button. initView finds the widgets and attaches an adapter built on mData. setData rewrites the
 * adapter's list, while addData appends to mData before refreshing. Each row is a CommentItemVu
 * that picks one of two layouts by comparing the sender with the current user. The presenter sets
 * the send listener, reads the typed text with getSendContent and clears it with clearEditText.
 */
package com.quanodex.mingshi.work.vu.one2one;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.Message;
import com.quanodex.mingshi.work.inter.IOneToOneCourseSchduleCommentFragmentVuListener;
import com.quanodex.mingshi.work.inter.ISetData;
import com.quanodex.mingshi.work.mvp.BasePresenterStatusAdapter;
import com.quanodex.mingshi.work.mvp.BaseVuImp;
import com.quanodex.mingshi.work.mvp.BaseVuStatus;
import com.quanodex.mingshi.work.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class OneToOneCourseDetailCommentVu extends BaseVuImp
        implements ISetData<List<Message>>,IOneToOneCourseSchduleCommentFragmentVuListener {
    private CommentAdapter adapter;
    /**
     * 数据
     */
    private List<Message> mData = new ArrayList<Message>();
    public PullToRefreshListView listview;
    private EditText contentEdit;
    private Button sendBtn;

    /**
     * Hides the soft keyboard whenever the list is touched. Returning false leaves the touch
     * unconsumed, so the list still scrolls and handles it as usual.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager inputMethodManager = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(),0);
            return false;
        }
    };

    @Override
    public void initView() {
        listview = PullToRefreshListView.class.cast(view.findViewById(R.id.listview));
        // Pull-to-refresh is turned off; the list only shows the messages.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter is given mData, the same list object getData returns.
        adapter = new CommentAdapter(mData, listview.getContext());
        listview.setAdapter(adapter);
        listview.setOnTouchListener(touchListener);

        // Input box and send button come from the page layout, so initView must run before
        // setOnSendBtnClickListener, getSendContent or clearEditText.
        contentEdit = EditText.class.cast(view.findViewById(R.id.fragment_coursecomment_content_edit));
        sendBtn = Button.class.cast(view.findViewById(R.id.fragment_coursecomment_send_btn));
    }

    @Override
    public void setData(List<Message> data) {
        // Replaces the adapter's contents in place and keeps the same adapter. A null argument
        // would throw in addAll.
        adapter.getData().clear();
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * One list row. init chooses and inflates a layout and caches its three text views; setEntity
     * then fills them from a message.
     */
    public static class CommentItemVu extends BaseVuStatus<Message> {
        private TextView sendUserName;
        private TextView sendTime;
        private TextView sendContent;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container, Message t) {
            // The current user's id is read for every row and compared with an exact string
            // equals, so any difference in the id text selects the other-party layout.
            String userId = AppHelper.getIUser().getMobileUserId();
            // 自己id和发送者id相同就显示自己的，不同就取别人的
            if(userId.equals(t.getSenderId()))
                view = inflater.inflate(R.layout.item_course_comment_wo, container, false);
            else
                view = inflater.inflate(R.layout.item_course_comment_student, container, false);
            // Both row layouts must contain these three ids, because the same lookups run
            // whichever layout was chosen.
            sendUserName = TextView.class.cast(view.findViewById(R.id.item_course_comment_name));
            sendTime = TextView.class.cast(view.findViewById(R.id.item_course_comment_time));
            sendContent = TextView.class.cast(view.findViewById(R.id.item_course_comment_content));
        }

        @Override
        public void setEntity(Message t) {
            sendTime.setText(t.getCreateTime());
            sendContent.setText(t.getMsgContent());
            sendUserName.setText( t.getSenderName());
        }
    }

    /**
     * Uses title-bar ids from the page layout, so it works only once view has been inflated.
     */
    public void setTitleAndBackClickListener(String title,View.OnClickListener listener) {
        TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(title);
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
    }

    @Override
    public List<Message> getData() {
        return mData;
    }

    @Override
    public int getResouceId() {
        return R.layout.fragment_course_comment_listview_with_empty_tips;
    }

    @Override
    public void setOnSendBtnClickListener(View.OnClickListener clickListener) {
        sendBtn.setOnClickListener(clickListener);
    }

    @Override
    public String getSendContent() {
        return contentEdit.getText().toString();
    }

    @Override
    public void addData(Message data) {
        // Appends to mData, the list handed to the adapter's constructor, then asks the adapter to
        // redraw.
        if(mData.add(data))
            adapter.notifyDataSetChanged();
        else
            Toast.makeText(listview.getContext(), "发生错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearEditText() {
        // Clears the existing editable text in place instead of replacing it, so the box keeps its
        // current text object.
        contentEdit.getText().clear();
    }

    /**
     * Adapter whose rows are CommentItemVu instances, the class named by getVuClass. On each bind,
     * onBindListItemVu passes the message at that position to setEntity.
     */
    private static class CommentAdapter extends BasePresenterStatusAdapter<Message, CommentItemVu> {

        public CommentAdapter(List<Message> data, Context ctx) {
            super(data, ctx);
        }

        @Override
        protected Class<CommentItemVu> getVuClass() {
            return CommentItemVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            vu.setEntity(getItem(position));
        }
    }

}
