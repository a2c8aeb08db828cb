package com.quanodex.ecdemo.ui.chatting;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.ClientUser;
import com.quanodex.ecdemo.common.utils.DemoUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragment.CommunicationInfoFragment;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.ui.ActivityTransition;
import com.quanodex.ecdemo.ui.CCPListAdapter;
import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.UUID;

/**
 * The chat with one person or group. Shows the conversation's stored text messages and sends new ones
 * through the IM SDK: a message is stored as "sending" at once and its state is updated when the SDK
 * answers. Extras: {@link #RECIPIENTS} the IM account or group id, {@link #CONTACT_USER} the name shown,
 * and optionally {@link #EXTRA_CROSS_APP_KEY}, the prefix of the other app's IM accounts (for a
 * student).
 */
@ActivityTransition(ActivityTransition.SLIDE)
public class ChattingActivity extends ECFragmentActivity {

    public static final String RECIPIENTS = "recipients";
    public static final String CONTACT_USER = "contact_user";
    public static final String EXTRA_CROSS_APP_KEY = "accrossappkey";

    private static final int REQUEST_DETAIL = 0x31;
    /** A time line is shown above a message sent this long after the one before. */
    private static final long TIME_GAP = 5 * 60 * 1000L;

    private String mRecipients;
    private String mUserName;
    private boolean mIsGroup;

    private TextView mTitleView;
    private ListView mListView;
    private EditText mInput;
    private Button mSendButton;
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!readIntent(getIntent())) {
            ToastUtil.showMessage("无法打开会话: 没有联系人");
            finish();
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.ecdemo_chatting_activity);
        onActivityCreate();

        mTitleView = (TextView) findViewById(R.id.ecdemo_title_text);
        findViewById(R.id.ecdemo_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView detail = (TextView) findViewById(R.id.ecdemo_title_action);
        detail.setText("详情");
        detail.setVisibility(View.VISIBLE);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });

        mListView = (ListView) findViewById(R.id.ecdemo_chatting_list);
        mInput = (EditText) findViewById(R.id.ecdemo_chatting_input);
        mSendButton = (Button) findViewById(R.id.ecdemo_chatting_send);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSendButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(mInput.getText().toString());
            }
        });

        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        updateTitle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (readIntent(intent)) {
            setIntent(intent);
            updateTitle();
            mAdapter.notifyChange();
        }
    }

    /** Reads the recipient and name; false when there is no recipient. */
    private boolean readIntent(Intent intent) {
        String recipients = intent.getStringExtra(RECIPIENTS);
        if (TextUtils.isEmpty(recipients)) {
            return false;
        }
        String crossAppKey = intent.getStringExtra(EXTRA_CROSS_APP_KEY);
        if (!TextUtils.isEmpty(crossAppKey) && !recipients.startsWith(crossAppKey)) {
            recipients = crossAppKey + recipients;
        }
        mRecipients = recipients;
        mUserName = intent.getStringExtra(CONTACT_USER);
        mIsGroup = recipients.toLowerCase().startsWith("g");
        return true;
    }

    private void updateTitle() {
        String title = mUserName;
        if (mIsGroup) {
            ECGroup group = GroupSqlManager.getECGroup(mRecipients);
            if (group != null && !TextUtils.isEmpty(group.getName())) {
                title = group.getName();
            }
        }
        mTitleView.setText(TextUtils.isEmpty(title) ? mRecipients : title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IMessageSqlManager.registerMsgObserver(mAdapter);
        IMessageSqlManager.markSessionRead(mRecipients);
        mAdapter.notifyChange();
        updateTitle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IMessageSqlManager.unregisterMsgObserver(mAdapter);
        IMessageSqlManager.markSessionRead(mRecipients);
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            IMessageSqlManager.unregisterMsgObserver(mAdapter);
            mAdapter.closeCursor();
        }
        super.onDestroy();
    }

    /**
     * Stores the text as a sent message of this conversation and hands it to the SDK; the stored state
     * becomes sent or failed when the SDK answers.
     */
    private void sendTextMessage(String text) {
        String content = text == null ? "" : text.trim();
        if (content.length() == 0) {
            return;
        }
        if (content.length() > ECChatManager.MAX_TEXT_LENGTH) {
            ToastUtil.showMessage("消息太长了");
            return;
        }
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setMsgId(UUID.randomUUID().toString());
        message.setTo(mRecipients);
        message.setSessionId(mRecipients);
        ClientUser user = CCPAppManager.getClientUser();
        message.setForm(user == null ? null : user.getUserId());
        message.setMsgTime(System.currentTimeMillis());
        message.setBody(new ECTextMessageBody(content));
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        if (IMessageSqlManager.insertIMessage(message, IMessageSqlManager.BOX_TYPE_OUT) == -1) {
            ToastUtil.showMessage("消息保存失败");
            return;
        }
        mInput.setText("");
        SDKCoreHelper.getECChatManager().sendMessage(message, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage sent) {
                IMessageSqlManager.updateIMessageSendStatus(sent.getMsgId(),
                        error.isSuccess() ? IMessageSqlManager.STATE_SUCCESS : IMessageSqlManager.STATE_FAILED);
                if (!error.isSuccess()) {
                    ToastUtil.showMessage("发送失败[" + error.errorCode + "]");
                }
            }
        });
    }

    /** Opens the group's or the contact's detail screen. */
    private void openDetail() {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", CommunicationInfoFragment.class.getName());
        if (mIsGroup) {
            intent.putExtra(CommunicationInfoFragment.GROUP_ID, mRecipients);
        } else {
            ECContacts contact = ContactSqlManager.getContact(mRecipients);
            if (contact == null) {
                contact = new ECContacts();
                contact.setContactid(mRecipients);
                contact.setNickname(mUserName);
                ContactSqlManager.insertContact(contact);
                contact = ContactSqlManager.getContact(mRecipients);
            }
            if (contact == null) {
                ToastUtil.showMessage(R.string.contact_none);
                return;
            }
            intent.putExtra(CommunicationInfoFragment.RAW_ID, contact.getId());
        }
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra(CommunicationInfoFragment.EXTRA_QUEIT, false)) {
            // The group was left or dissolved.
            finish();
        }
    }

    /** One stored message as the list shows it. */
    static final class MessageItem {
        String sender;
        String text;
        int boxType;
        int state;
        long time;
    }

    private final class MessageAdapter extends CCPListAdapter<MessageItem> {

        MessageAdapter() {
            super(ChattingActivity.this, new OnListAdapterCallBackListener() {
                @Override
                public void OnListAdapterCallBack() {
                    IMessageSqlManager.markSessionRead(mRecipients);
                }
            });
        }

        @Override
        public void onChanged(String sessionId) {
            if (sessionId == null || sessionId.equals(mRecipients)) {
                super.onChanged(sessionId);
            }
        }

        @Override
        protected Cursor queryCursor() {
            return IMessageSqlManager.queryIMessageCursor(mRecipients);
        }

        @Override
        protected MessageItem getItem(Cursor cursor) {
            MessageItem item = new MessageItem();
            item.sender = cursor.getString(cursor.getColumnIndexOrThrow("sender"));
            item.text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
            item.boxType = cursor.getInt(cursor.getColumnIndexOrThrow("box_type"));
            item.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
            item.time = cursor.getLong(cursor.getColumnIndexOrThrow("createdTime"));
            return item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ChattingActivity.this, R.layout.ecdemo_chatting_item, null);
            }
            MessageItem item = getItem(position);
            if (item == null) {
                return convertView;
            }
            MessageItem previous = position > 0 ? getItem(position - 1) : null;
            TextView time = (TextView) convertView.findViewById(R.id.ecdemo_chatting_time);
            boolean showTime = previous == null || item.time - previous.time > TIME_GAP;
            time.setVisibility(showTime ? View.VISIBLE : View.GONE);
            time.setText(DemoUtils.getDateCreatedString(item.time));

            boolean out = item.boxType == IMessageSqlManager.BOX_TYPE_OUT;
            TextView sender = (TextView) convertView.findViewById(R.id.ecdemo_chatting_sender);
            if (mIsGroup && !out) {
                ECContacts contact = ContactSqlManager.getContact(item.sender);
                sender.setText(contact != null && !TextUtils.isEmpty(contact.getNickname())
                        ? contact.getNickname() : item.sender);
                sender.setVisibility(View.VISIBLE);
            } else {
                sender.setVisibility(View.GONE);
            }

            LinearLayout row = (LinearLayout) convertView.findViewById(R.id.ecdemo_chatting_row);
            row.setGravity((out ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
            EmojiconTextView content = (EmojiconTextView) convertView.findViewById(R.id.ecdemo_chatting_content);
            content.setText(item.text);
            content.setBackgroundDrawable(bubble(out));

            TextView state = (TextView) convertView.findViewById(R.id.ecdemo_chatting_state);
            if (out && item.state == IMessageSqlManager.STATE_FAILED) {
                state.setText("发送失败");
                state.setVisibility(View.VISIBLE);
            } else if (out && item.state == IMessageSqlManager.STATE_SENDING) {
                state.setText("发送中");
                state.setVisibility(View.VISIBLE);
            } else {
                state.setVisibility(View.GONE);
            }
            return convertView;
        }

        private GradientDrawable bubble(boolean out) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(out ? Color.parseColor("#A0E75A") : Color.WHITE);
            drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    getResources().getDisplayMetrics()));
            return drawable;
        }
    }
}
