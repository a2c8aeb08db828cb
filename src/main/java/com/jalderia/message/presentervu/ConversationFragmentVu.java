/*
 * Builds a chat screen: a pull-to-refresh list of messages, a text field and a send button under a
 * back-and-title bar, with user actions passed on to an IConversationVuListener.
 * onCreateContentView creates the views and the mData list. setAdatper must follow it before any
 * data method, because the MessageAdapter that reads mData is only made there. Messages reach the
 * list by replacing (setData), appending (addNewData, addData) or prepending older ones
 * (addListData). Each row is a MessageVu that picks a left or right, text or image layout.
 * Long-pressing an image can load the picture and hand it as a JPEG stream to an
 * IItemPicLongClickListener.
 */
package com.jalderia.message.presentervu;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalderia.message.RememberMe;
import com.jalderia.message.utils.MessageDateTypeEnum;
import com.jalderia.message.vulistener.IConversationFragmentVuListener;
import com.jalderia.message.widgets.App;
import com.jalderia.message.widgets.SaveStudentRecordPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.widgets.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.Message;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.mvp.BasePresenterStatusAdapter2;
import com.quanodex.mingshi.work.mvp.VuStatus;
import com.quanodex.mingshi.work.network.AccessServer;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.SelectPhotowayDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ConversationFragmentVu extends BannerOnePageVu implements IConversationFragmentVuListener {

    /**
     * Shared by every row's avatar: cached on disk, and shows the default people icon while
     * loading, on failure and for an empty URI.
     */
    private static DisplayImageOptions defaultHeadOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).showImageOnFail(R.drawable.ico_people).showImageOnLoading(R.drawable.ico_people).showImageForEmptyUri(R.drawable.ico_people).build();
    private EditText editText;
    private ImageButton sendDataBtn;
    private PullToRefreshListView listView;
    private MessageAdapter adapter;
    private List<Message> mData;
    /**
     * Tracks whether the input holds text: it starts as IMAGE, becomes TEXT once a character is
     * typed and returns to IMAGE when the field is emptied.
     */
    private MessageDateTypeEnum sendDataType = MessageDateTypeEnum.IMAGE;
    private IConversationVuListener iConversationVuListener;

    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                sendDataType = MessageDateTypeEnum.TEXT;
            } else {
                sendDataType = MessageDateTypeEnum.IMAGE;
            }
        }
    };

    /**
     * The default send button opens the photo-source dialog whatever sendDataType holds, and does
     * nothing until a listener is set. setSendBtnClickListener replaces this handler on the same
     * button.
     */
    private View.OnClickListener sendDataBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (iConversationVuListener != null) {
                SelectPhotowayDialog selectPhotowayDialog = new SelectPhotowayDialog(listView.getContext(), iConversationVuListener.onGetISelectPhotowayListener());
                selectPhotowayDialog.show();
            }
        }
    };

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_conversation_layout);
        contentStub.inflate();
        listView = PullToRefreshListView.class.cast(view.findViewById(R.id.listview));
        editText = EditText.class.cast(view.findViewById(R.id.et_sendmessage));
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Fires for the keyboard's Send action or for any event carrying the Enter key.
                // event can be null for IME actions, hence the null check before its key code is
                // read.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Without a listener the action stays unhandled, and returning false lets the
                    // default behaviour run. With one, the text is sent and the field emptied,
                    // which also sets sendDataType back to IMAGE through the watcher.
                    if (iConversationVuListener != null) {
                        iConversationVuListener.onSendTextDataListener(editText.getText().toString());
                        editText.getEditableText().clear();
                        editText.setText("");
                        editText.requestFocus();
                        handled = true;
                    }
                }
                return handled;
            }
        });
        mData = new ArrayList<>();
        sendDataBtn = ImageButton.class.cast(view.findViewById(R.id.btn_send));
        sendDataBtn.setOnClickListener(sendDataBtnClickListener);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Stamps the refresh header with the current date and time in abbreviated form
                // before asking the listener for data.
                String label = DateUtils.formatDateTime(listView.getContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down is routed to onListViewPullUpToRefresh and pull-up to
                // onPullUpToRefresh.
                if (iConversationVuListener != null) {
                    iConversationVuListener.onListViewPullUpToRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (iConversationVuListener != null) {
                    iConversationVuListener.onPullUpToRefresh();
                }
            }
        });
        listView.setBackgroundColor(0xfff0f0e0);
    }

    /**
     * Creates the adapter over the mData made in onCreateContentView, so that method must have
     * run. Until this is called, every method that touches adapter throws NullPointerException.
     */
    public void setAdatper(IItemImageCallbak itemListener) {
        adapter = new MessageAdapter(mData, view.getContext(), itemListener);
        listView.setAdapter(adapter);
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_back_2);
        bannerStub.inflate();
    }

    @Override
    public void setBackBtnClickListener(View.OnClickListener backClickListener, int textResId) {
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
    }

    @Override
    public void setTitleLable(int text, String textStr) {
        TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(textStr);
    }

    /**
     * Needs setAdatper first; the adapter ignores a null listener.
     */
    public void setAdapterItemPicClickListener(IItemPicLongClickListener picListener) {
        adapter.setPicListener(picListener);
    }

    @Override
    public void setFuncBtnClickListener(View.OnClickListener funcClickListener, int textResId) {
    }

    @Override
    public void setIConversationVuListener(IConversationVuListener listener) {
        this.iConversationVuListener = listener;
    }

    /**
     * Same button as sendDataBtn, so this replaces the photo-dialog handler set in
     * onCreateContentView.
     */
    @Override
    public void setSendBtnClickListener(View.OnClickListener clickListener) {
        view.findViewById(R.id.btn_send).setOnClickListener(clickListener);
    }

    /**
     * Appends at the end and stops any running refresh animation.
     */
    public void addNewData(List<Message> data) {
        mData.addAll(data);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    public List<Message> getData() {
        return mData;
    }

    /**
     * Replaces the contents and selects index size-1, so the newest message is in view; for
     * example, 26 messages select row 25.
     */
    public void setData(List<Message> data) {
        mData.clear();
        mData.addAll(data);
        listView.getRefreshableView().setSelection(mData.size() - 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Prepends: with 20 messages shown and 10 older ones added, the previous first message moves
     * to index 10. alwaysScroll keeps the list pinned to the bottom. Otherwise transcript
     * scrolling is turned off and the view jumps to row 0 to show the older rows.
     */
    @Override
    public void addListData(List<Message> data, boolean alwaysScroll) {
        mData.addAll(0, data);
        if (alwaysScroll) {
            listView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            listView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
            listView.getRefreshableView().setSelection(0);
        }
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    public Message getAdapterItem(int position) {
        return adapter.getItem(position);
    }

    /**
     * Appends a single message; the short error toast appears only if the list reports the add as
     * refused.
     */
    @Override
    public void addData(Message data) {
        if (mData.add(data)) {
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(listView.getContext(), "发生错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds one row's views and click wiring. init must run before any setEntity overload, because
     * init picks the layout and finds every child view.
     */
    public static class MessageVu implements VuStatus<Message> {
        private View convertView;
        private CircleImageView ivHead;
        private TextView tvSendTime;
        private TextView tvUserName;
        private View tvContent;
        private Message item;
        private SaveStudentRecordPopupWindow popupWindow;
        private IItemPicLongClickListener mPicClickListener;

        public void setmPicClickListener(IItemPicLongClickListener mPicClickListener) {
            this.mPicClickListener = mPicClickListener;
        }

        /**
         * Binds the row, then adds a long-press only when the running app equals App.BZR and the
         * message is an image. The popup is built on the first long-press and reused afterwards.
         * The current message is set on it each time, and it is shifted 175 dp upward from its
         * usual drop-down spot.
         */
        public void setEntity(final Message item, IItemPicLongClickListener mPicListener, final int position) {
            setEntity(item);
            this.mPicClickListener = mPicListener;
            if (RememberMe.get().getApp().equals(App.BZR.value()) && item.getDataTypeValue().equals(MessageDateTypeEnum.IMAGE.value())) {
                tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (popupWindow == null) {
                            popupWindow = new SaveStudentRecordPopupWindow(tvContent.getContext(), new SaveStudentRecordPopupWindow.ISaveStudentRecord() {
                                @Override
                                public void onSaveEntity(Message entity) {
                                    // The saved entity becomes item, which the loading listener
                                    // later passes on with the picture. Without a pic listener
                                    // nothing is loaded, but the popup still closes.
                                    if (mPicClickListener != null) {
                                        MessageVu.this.item = entity;
                                        // An id of "id_flag" means msgContent is already a
                                        // loadable URI. Any other id has its content turned into a
                                        // URL by AccessServer.GetCourseCommentPicUrl.
                                        if (entity.getId().equals("id_flag")) {
                                            ImageLoader.getInstance().loadImage(
                                                    entity.getMsgContent(),
                                                    new ImageLoadingListenerItem());
                                        } else {
                                            ImageLoader.getInstance().loadImage(AccessServer.GetCourseCommentPicUrl(entity.getMsgContent()), new ImageLoadingListenerItem());
                                        }
                                    }
                                    popupWindow.dismiss();
                                }
                            });
                        }
                        popupWindow.setCommentEntity(item);
                        popupWindow.showAsDropDown(tvContent, 0, -CommonUtil.dip2px(tvContent.getContext(), 175));
                        return true;
                    }
                });
            }
        }

        /**
         * Chooses one of four layouts: TEXT or IMAGE, and right when the sender id matches
         * AppHelper's current user id or left otherwise. Only those two data types set convertView
         * and tvContent.
         */
        @Override
        public void init(LayoutInflater inflater, ViewGroup container, Message t) {
            if (t.getDataTypeValue().equals(MessageDateTypeEnum.TEXT.value())) {
                if (AppHelper.getIUser().getMobileUserId().equals(t.getSenderId())) {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, container, false);
                } else {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, container, false);
                }
                tvContent = TextView.class.cast(convertView.findViewById(R.id.tv_chatcontent));
            } else if (t.getDataTypeValue().equals(MessageDateTypeEnum.IMAGE.value())) {
                if (AppHelper.getIUser().getMobileUserId().equals(t.getSenderId())) {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_image_right, container, false);
                } else {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_image_left, container, false);
                }
                tvContent = ImageView.class.cast(convertView.findViewById(R.id.tv_chatcontent));
            }
            ivHead = CircleImageView.class.cast(convertView.findViewById(R.id.iv_userhead));
            tvSendTime = TextView.class.cast(convertView.findViewById(R.id.tv_sendtime));
            tvUserName = TextView.class.cast(convertView.findViewById(R.id.tv_username));
        }

        @Override
        public View getView() {
            return convertView;
        }

        @Override
        public void setEntity(Message t) {
            // Text goes into tvContent only when init built a TextView, and images only when it
            // built an ImageView. A row bound to a message of the other type keeps its content
            // unchanged.
            tvSendTime.setText(t.getCreateTime());
            if (t.getDataTypeValue().equals(MessageDateTypeEnum.TEXT.value())) {
                if (tvContent instanceof TextView) {
                    TextView.class.cast(tvContent).setText(t.getMsgContent());
                }
            } else {
                if (tvContent instanceof ImageView) {
                    // An id of "id_flag" makes msgContent the image URI itself, loaded with
                    // default options; other ids go through AccessServer.picConversation with the
                    // disk-cache options.
                    if (t.getId().equals("id_flag")) {

                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .build();
                        ImageLoader.getInstance().displayImage(
                                t.getMsgContent(), ImageView.class.cast(tvContent),
                                options);
                    } else {
                        // A blank value clears the picture; the sender's avatar still loads below.
                        if (StringUtils.isBlank(t.getMsgContent())) {
                            // Cancelling first stops a load started for an earlier message from
                            // filling this view after it has been cleared.
                            ImageLoader.getInstance().cancelDisplayTask(ImageView.class.cast(tvContent));
                            ImageView.class.cast(tvContent).setImageDrawable(null);
                        } else {
                            ImageLoader.getInstance().displayImage(
                                    AccessServer.picConversation(t.getMsgContent()),
                                    ImageView.class.cast(tvContent),
                                    RememberMe.CACHE_ONDISK_OPTIONS);
                        }
                    }
                }
            }
            // The avatar URL comes from the sender id, and defaultHeadOptions supplies the people
            // icon when it is missing or fails.
            ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(t.getSenderId()), ivHead, defaultHeadOptions);
        }

        /**
         * Attaches the tap handler only to image rows whose content view is an ImageView.
         */
        public void setEntity(Message t, View.OnClickListener onClickListener) {
            setEntity(t);
            if (t.getDataTypeValue().equals(MessageDateTypeEnum.IMAGE.value())) {
                if (tvContent instanceof ImageView) {
                    tvContent.setOnClickListener(onClickListener);
                }
            }
        }

        private class ImageLoadingListenerItem implements ImageLoadingListener {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Re-encodes the loaded bitmap as JPEG at quality 100 in memory and gives the
                // listener a stream over those bytes. Both streams are closed in finally, so the
                // listener must read the stream before returning. Any exception from compression
                // or from the listener ends in a short toast.
                InputStream inputStream = null;
                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    inputStream = new ByteArrayInputStream(baos.toByteArray());
                    mPicClickListener.onCommentPicClick(item, inputStream);
                } catch (Exception e) {
                    Toast.makeText(tvContent.getContext(), "对不起,程序出现了异常", Toast.LENGTH_SHORT).show();
                } finally {
                    TaskUtils.closeSafe(inputStream);
                    TaskUtils.closeSafe(baos);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }
    }

    /**
     * mPicListener stays null until setPicListener is called, so rows bound before then get a
     * long-press that loads nothing.
     */
    private static class MessageAdapter extends BasePresenterStatusAdapter2<Message, MessageVu> {
        private IItemPicLongClickListener mPicListener;
        private IItemImageCallbak mItemImageCallback;

        public MessageAdapter(List<Message> data, Context ctx, IItemImageCallbak onclickListener) {
            super(data, ctx);
            this.mItemImageCallback = onclickListener;
        }

        @Override
        protected Class<MessageVu> getVuClass() {
            return MessageVu.class;
        }

        /**
         * Binds each row twice, and both calls set the same data. The first adds a tap handler
         * that passes the message at this position to the image callback; the second adds the
         * long-press listener.
         */
        @Override
        protected void onBindListItemVu(final int position) {

            vu.setEntity(getItem(position), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemImageCallback.onImageOnclick(getItem(position));
                }
            });
            vu.setEntity(getItem(position), mPicListener, position);
        }

        /**
         * Null is ignored, so once set the listener cannot be cleared. It is also pushed into the
         * current vu, so that row picks it up without rebinding.
         */
        public void setPicListener(IItemPicLongClickListener picListener) {
            if (picListener == null) {
                return;
            }
            this.mPicListener = picListener;
            if (vu != null) {
                vu.setmPicClickListener(picListener);
            }
        }

    }

    /**
     * Receives the message of a tapped image row.
     */
    public interface IItemImageCallbak {
        void onImageOnclick(Message message);
    }

    /**
     * Receives the message and a JPEG stream of its picture; the stream is closed as soon as this
     * returns.
     */
    public interface IItemPicLongClickListener {
        void onCommentPicClick(Message entity, InputStream inputStream) throws Exception;
    }

    /**
     * Callbacks from the chat screen: the two refresh gestures, sending typed text, and supplying
     * the photo-source listener for the send button's dialog.
     */
    public interface IConversationVuListener {
        void onPullUpToRefresh();

        void onListViewPullUpToRefresh();

        void onSendTextDataListener(String text);

        SelectPhotowayDialog.ISelectPhotowayListener onGetISelectPhotowayListener();
    }

}
