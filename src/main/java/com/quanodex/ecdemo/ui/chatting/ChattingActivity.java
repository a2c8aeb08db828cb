/*
 * Binds one conversation to the message store: MessageAdapter reads the conversation's rows
 * through a cursor and reloads when the store reports a change to this session, which it hears
 * only between onResume and onPause. Sending writes the row first and lets the SDK's answer set
 * its final state, so a message appears in the list before it is delivered. A voice passes through
 * three steps that share the mVoice fields: the touch listener starts the recorder, the release
 * decides whether the voice is dropped, and the recorder's completion or timeout callback then
 * deletes or sends the file. At most one voice plays at a time, through mPlayer.
 */
package com.quanodex.ecdemo.ui.chatting;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.quanodex.ecdemo.ui.chatting.view.CCPAnimImageView;
import com.quanodex.ecdemo.ui.chatting.view.RecordPopupWindow;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.utils.SimpleTextWatcher;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.b.a.AudioRecordManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * The chat with one person or group. Shows the conversation's stored text and voice messages and sends
 * new ones through the IM SDK: a message is stored as "sending" at once and its state is updated when the
 * SDK answers. A voice is recorded while the hold-to-talk button is held (AudioRecordManager, at most a
 * minute); sliding the finger up off the button before letting go, or a press shorter than a second,
 * drops it. A tap on a voice plays it. Extras: {@link #RECIPIENTS} the IM account or group id, {@link #CONTACT_USER} the name shown,
 * and optionally {@link #EXTRA_CROSS_APP_KEY}, the prefix of the other app's IM accounts (for a
 * student).
 */
@ActivityTransition(ActivityTransition.SLIDE)
public class ChattingActivity extends ECFragmentActivity {

    /**
     * The IM account or group id of the conversation; an id starting with g or G is taken as a
     * group.
     */
    public static final String RECIPIENTS = "recipients";
    /**
     * Shown as the title and stored as the nickname of a person first met here.
     */
    public static final String CONTACT_USER = "contact_user";
    /**
     * Prefixed to the recipient unless the recipient already starts with it.
     */
    public static final String EXTRA_CROSS_APP_KEY = "accrossappkey";

    /**
     * Request code of the detail screen, matched in onActivityResult.
     */
    private static final int REQUEST_DETAIL = 0x31;
    /** A time line is shown above a message sent this long after the one before. */
    private static final long TIME_GAP = 5 * 60 * 1000L;
    /** A shorter voice is dropped. */
    private static final long MIN_VOICE_MS = 1000L;
    /** The longest voice (AudioRecordManager stops there). */
    private static final int MAX_VOICE_SECONDS = 60;
    /**
     * Seven amplitude levels for the record popup, quietest first; onAmplitudeChanged maps an
     * amplitude onto one index.
     */
    private static final int[] AMP_ICONS = {R.drawable.amp1, R.drawable.amp2, R.drawable.amp3, R.drawable.amp4,
            R.drawable.amp5, R.drawable.amp6, R.drawable.amp7};

    /**
     * The recipient after any cross-app prefix; it is also the session id of the stored messages.
     */
    private String mRecipients;
    private String mUserName;
    /**
     * True when the recipient's id begins with g or G.
     */
    private boolean mIsGroup;

    private TextView mTitleView;
    private ListView mListView;
    private EditText mInput;
    private Button mSendButton;
    private TextView mVoiceButton;
    private MessageAdapter mAdapter;

    private RecordPopupWindow mRecordPopup;
    /** The voice being recorded, or null. */
    private String mVoicePath;
    /**
     * Start of the voice in elapsedRealtime, which keeps counting whatever happens to the wall
     * clock.
     */
    private long mRecordStart;
    /**
     * The voice length in whole seconds sent with it, from 1 to MAX_VOICE_SECONDS.
     */
    private int mVoiceSeconds;
    /** Whether the voice being finished is dropped (cancelled or too short). */
    private boolean mVoiceDropped;

    /**
     * Set together while a voice plays; stopVoice releases and clears both.
     */
    private MediaPlayer mPlayer;
    private CCPAnimImageView mPlayingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before any view exists, so a failure finishes with no views and no
        // adapter; onDestroy allows for the missing adapter.
        if (!readIntent(getIntent())) {
            ToastUtil.showMessage("无法打开会话: 没有联系人");
            finish();
            return;
        }
        // Resizing lets the list shrink above the keyboard, and the keyboard stays hidden when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.ecdemo_chatting_activity);
        // Must follow setContentView, because the way-in animation is played from here.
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
        mInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the trimmed text is non-empty, so three
                // spaces leave it disabled.
                mSendButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(mInput.getText().toString());
            }
        });
        mVoiceButton = (TextView) findViewById(R.id.ecdemo_chatting_voice);
        mVoiceButton.setOnTouchListener(mVoiceTouchListener);
        final ImageView mode = (ImageView) findViewById(R.id.ecdemo_chatting_mode);
        mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between typing and hold-to-talk: the voice button takes the place of the
                // input and send button, and the mode icon shows the way back.
                boolean voice = mVoiceButton.getVisibility() != View.VISIBLE;
                mVoiceButton.setVisibility(voice ? View.VISIBLE : View.GONE);
                mInput.setVisibility(voice ? View.GONE : View.VISIBLE);
                mSendButton.setVisibility(voice ? View.GONE : View.VISIBLE);
                mode.setImageResource(voice ? R.drawable.chatting_setmode_keyboard_btn : R.drawable.chatting_setmode_voice_btn);
            }
        });

        // The adapter receives store changes only after onResume registers it.
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        updateTitle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without a recipient is ignored, so the current conversation stays open.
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
        // Example: key "k" and recipient "123" give "k123"; a recipient that is already "k123"
        // stays as it is.
        if (!TextUtils.isEmpty(crossAppKey) && !recipients.startsWith(crossAppKey)) {
            recipients = crossAppKey + recipients;
        }
        mRecipients = recipients;
        mUserName = intent.getStringExtra(CONTACT_USER);
        // Lower-casing first makes both "g…" and "G…" ids count as groups.
        mIsGroup = recipients.toLowerCase().startsWith("g");
        if (!mIsGroup && !TextUtils.isEmpty(mUserName) && ContactSqlManager.getContact(recipients) == null) {
            // A person first met here (a student) is kept as a chat contact, so that the
            // conversation list shows the name.
            ECContacts contact = new ECContacts();
            contact.setContactid(recipients);
            contact.setNickname(mUserName);
            ContactSqlManager.insertContact(contact);
        }
        return true;
    }

    private void updateTitle() {
        // Prefers the stored group name, then the given name, and falls back to the raw id when
        // both are empty.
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
        // The refresh picks up whatever arrived while the screen was paused and not listening.
        IMessageSqlManager.registerMsgObserver(mAdapter);
        // Counts every message already stored for this conversation as read.
        IMessageSqlManager.markSessionRead(mRecipients);
        mAdapter.notifyChange();
        updateTitle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IMessageSqlManager.unregisterMsgObserver(mAdapter);
        // Marked read again so that messages which arrived while the screen was shown are not left
        // unread.
        IMessageSqlManager.markSessionRead(mRecipients);
        // A recording still running when the screen leaves is dropped, not sent.
        if (mVoicePath != null) {
            stopVoiceRecord(true);
        }
        stopVoice();
    }

    @Override
    protected void onDestroy() {
        // mAdapter is null when onCreate ended early for lack of a recipient.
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
        // Leading and trailing spaces are cut before the length checks, so "  hi " sends "hi".
        String content = text == null ? "" : text.trim();
        if (content.length() == 0) {
            return;
        }
        // The limit is the SDK's; a text that is too long stays in the input.
        if (content.length() > ECChatManager.MAX_TEXT_LENGTH) {
            ToastUtil.showMessage("消息太长了");
            return;
        }
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setBody(new ECTextMessageBody(content));
        // The input is cleared only when the message was stored, so after a failed save the text
        // remains for another try.
        if (send(message)) {
            mInput.setText("");
        }
    }

    /** Stores the recorded voice as a sent message of this conversation and hands it to the SDK. */
    private void sendVoiceMessage(String path, int seconds) {
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.VOICE);
        message.setBody(new ECVoiceMessageBody(new File(path), seconds));
        // The result is ignored here; on a failed save the toast from send is the only sign.
        send(message);
    }

    /** Stores the message as sending and hands it to the SDK; false when it could not be stored. */
    private boolean send(ECMessage message) {
        // A fresh id per message; the SDK's answer carries it back, so the matching stored row
        // gets its final state.
        message.setMsgId(UUID.randomUUID().toString());
        message.setTo(mRecipients);
        message.setSessionId(mRecipients);
        ClientUser user = CCPAppManager.getClientUser();
        // The sender is the chat account, or null when none is set.
        message.setForm(user == null ? null : user.getUserId());
        message.setMsgTime(System.currentTimeMillis());
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        // insertIMessage returns -1 on failure; nothing is then handed to the SDK, so every
        // message sent from here has a stored row.
        if (IMessageSqlManager.insertIMessage(message, IMessageSqlManager.BOX_TYPE_OUT) == -1) {
            ToastUtil.showMessage("消息保存失败");
            return false;
        }
        SDKCoreHelper.getECChatManager().sendMessage(message, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage sent) {
                // Only the stored state changes here; on failure the SDK's error code is also
                // shown.
                IMessageSqlManager.updateIMessageSendStatus(sent.getMsgId(),
                        error.isSuccess() ? IMessageSqlManager.STATE_SUCCESS : IMessageSqlManager.STATE_FAILED);
                if (!error.isSuccess()) {
                    ToastUtil.showMessage("发送失败[" + error.errorCode + "]");
                }
            }
        });
        return true;
    }

    /**
     * Hold to talk: pressing starts a voice, letting go ends it; a finger slid up above the button
     * drops it on release.
     */
    private final View.OnTouchListener mVoiceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touch coordinates are relative to the button, so a negative y means the finger is
            // above its top edge.
            boolean outside = event.getY() < 0;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this
                    // listener.
                    startVoiceRecord(v);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mRecordPopup != null) {
                        // The hint follows the finger: above the button it warns that letting go
                        // cancels.
                        recordHint(outside ? "松开手指,取消发送" : "手指上滑,取消发送");
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    // mVoicePath is null when recording never started (no folder, or the SDK not
                    // ready) or after a timeout already finished the voice, so there is nothing to
                    // stop.
                    if (mVoicePath != null) {
                        // A cancelled gesture always drops the voice, wherever the finger was.
                        stopVoiceRecord(outside || event.getAction() == MotionEvent.ACTION_CANCEL);
                    }
                    return true;
                default:
                    return false;
            }
        }
    };

    private void startVoiceRecord(View anchor) {
        // Recording and playback never run together.
        stopVoice();
        // A dismiss still pending from an earlier too-short voice is removed so it cannot close
        // this voice's popup.
        mVoiceButton.removeCallbacks(mDismissRecordPopup);
        File dir = new File(getFilesDir(), "voice");
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtil.showMessage(R.string.voice_recorder_failed);
            return;
        }
        // Each voice gets its own file in a voice folder of the app's files directory, named by a
        // random UUID.
        String path = new File(dir, UUID.randomUUID().toString() + ".amr").getAbsolutePath();
        AudioRecordManager recorder;
        try {
            recorder = AudioRecordManager.getInstance();
        } catch (RuntimeException e) {
            // The SDK is not initialised: the chat account is not logged in.
            ToastUtil.showMessage(R.string.voice_recorder_failed);
            return;
        }
        // The voice state is set only once the recorder was obtained; until then mVoicePath stays
        // null and a release does nothing.
        mVoicePath = path;
        mVoiceDropped = false;
        mRecordStart = SystemClock.elapsedRealtime();
        recorder.setListener(mRecordListener);
        recorder.startRecord(path, path);
        // The popup is created once and reused; its views are reset below because the last voice
        // may have left the too-short view showing.
        if (mRecordPopup == null) {
            mRecordPopup = new RecordPopupWindow(View.inflate(this, R.layout.voice_rcd_hint_window2, null),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View hint = mRecordPopup.getContentView();
        hint.findViewById(R.id.voice_rcd_hint_rcding).setVisibility(View.VISIBLE);
        hint.findViewById(R.id.voice_rcd_hint_tooshort).setVisibility(View.GONE);
        recordHint("手指上滑,取消发送");
        mVoiceButton.setText("松开 结束");
        mRecordPopup.showAtLocation(anchor.getRootView(), Gravity.CENTER, 0, 0);
    }

    /** Ends the voice; it is sent when the recorder reports it complete, unless dropped. */
    private void stopVoiceRecord(boolean cancel) {
        // Example: 1499 ms held gives (1499+500)/1000 = 1 second, 1500 ms gives 2, and 65000 ms is
        // capped at 60; a voice under 1000 ms is dropped in any case.
        long length = SystemClock.elapsedRealtime() - mRecordStart;
        mVoiceSeconds = (int) Math.min(MAX_VOICE_SECONDS, Math.max(1, (length + 500) / 1000));
        mVoiceDropped = cancel || length < MIN_VOICE_MS;
        mVoiceButton.setText(R.string.chatfooter_presstorcd2);
        // A too-short voice shows the too-short hint for half a second before the popup closes; a
        // cancelled or long enough voice closes it at once.
        if (length < MIN_VOICE_MS && !cancel && mRecordPopup != null) {
            View hint = mRecordPopup.getContentView();
            hint.findViewById(R.id.voice_rcd_hint_rcding).setVisibility(View.GONE);
            hint.findViewById(R.id.voice_rcd_hint_tooshort).setVisibility(View.VISIBLE);
            recordHint("");
            mVoiceButton.postDelayed(mDismissRecordPopup, 500);
        } else {
            mDismissRecordPopup.run();
        }
        // Sending or deleting happens later, in finishVoice, when the recorder reports completion.
        AudioRecordManager.getInstance().stopRecord();
    }

    /**
     * Callers make sure the popup exists before setting its wording.
     */
    private void recordHint(String text) {
        ((TextView) mRecordPopup.getContentView().findViewById(R.id.voice_rcd_normal_wording)).setText(text);
    }

    /**
     * Kept in a field so that startVoiceRecord can cancel a delayed dismiss.
     */
    private final Runnable mDismissRecordPopup = new Runnable() {
        @Override
        public void run() {
            if (mRecordPopup != null && mRecordPopup.isShowing()) {
                mRecordPopup.dismiss();
            }
        }
    };

    private final AudioRecordManager.RecordListener mRecordListener = new AudioRecordManager.RecordListener() {
        @Override
        public void onRecordComplete() {
            finishVoice();
        }

        @Override
        public void onAmplitudeChanged(final double amplitude) {
            // Views may be touched only on the main thread, so the update is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: amplitude 50 gives 50 / 100 * 7 = 3.5, index 3 (amp4); 100 or more
                    // is capped at index 6 (amp7).
                    if (mRecordPopup != null && mRecordPopup.isShowing()) {
                        ((ImageView) mRecordPopup.getContentView().findViewById(R.id.voice_rcd_hint_anim))
                                .setImageResource(AMP_ICONS[(int) Math.min(AMP_ICONS.length - 1, amplitude / 100 * AMP_ICONS.length)]);
                    }
                }
            });
        }

        @Override
        public void onRecordTimeout() {
            // The recorder stopped at the longest voice, which is sent as it is.
            mVoiceSeconds = MAX_VOICE_SECONDS;
            // The voice is kept whatever the finger does next; finishVoice clears mVoicePath, so
            // the later release does not stop it again.
            mVoiceDropped = false;
            mVoiceButton.setText(R.string.chatfooter_presstorcd2);
            mDismissRecordPopup.run();
            finishVoice();
        }
    };

    private void finishVoice() {
        // Clearing the path first turns a second call for the same voice into a no-op, such as a
        // completion arriving after a timeout.
        String path = mVoicePath;
        mVoicePath = null;
        if (path == null) {
            return;
        }
        // stopVoiceRecord set the flag for a cancelled or too-short voice; its file is deleted
        // instead of sent.
        if (mVoiceDropped) {
            new File(path).delete();
        } else {
            sendVoiceMessage(path, mVoiceSeconds);
        }
    }

    /** Plays the voice, animating its speaker; a tap on the one playing stops it. */
    private void playVoice(String path, CCPAnimImageView anim) {
        // A tap on the voice that is playing only stops it; any other tap stops the old voice and
        // plays the new one.
        boolean same = mPlayingAnim == anim && mPlayer != null;
        stopVoice();
        if (same) {
            return;
        }
        // A path that is null or names no file shows the failure toast and plays nothing.
        if (path == null || !new File(path).exists()) {
            ToastUtil.showMessage(R.string.voice_player_failed);
            return;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            // prepare blocks until the local file is ready, so start can follow at once.
            mPlayer.prepare();
            mPlayer.start();
            mPlayingAnim = anim;
            anim.startVoiceAnimation();
        } catch (IOException | RuntimeException e) {
            // Any failure releases the half-built player and resets the animation through
            // stopVoice.
            stopVoice();
            ToastUtil.showMessage(R.string.voice_player_failed);
        }
    }

    private void stopVoice() {
        if (mPlayer != null) {
            // Errors on release are ignored so that the fields are still cleared.
            try {
                mPlayer.release();
            } catch (RuntimeException ignored) {
            }
            mPlayer = null;
        }
        if (mPlayingAnim != null) {
            mPlayingAnim.stopVoiceAnimation();
            mPlayingAnim = null;
        }
    }

    /** Opens the group's or the contact's detail screen. */
    private void openDetail() {
        // The detail screen is a fragment hosted by EmptyActivity, named by its class in the "cls"
        // extra.
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", CommunicationInfoFragment.class.getName());
        if (mIsGroup) {
            intent.putExtra(CommunicationInfoFragment.GROUP_ID, mRecipients);
        } else {
            // A person's detail needs the stored contact's row id, so a missing contact is stored
            // and then read back.
            ECContacts contact = ContactSqlManager.getContact(mRecipients);
            if (contact == null) {
                contact = new ECContacts();
                contact.setContactid(mRecipients);
                contact.setNickname(mUserName);
                ContactSqlManager.insertContact(contact);
                contact = ContactSqlManager.getContact(mRecipients);
            }
            // Still null when the insert did not take; no screen opens then.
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
        /**
         * The sender's account, used to look up a nickname in group chats.
         */
        String sender;
        String text;
        boolean voice;
        String path;
        int duration;
        /**
         * BOX_TYPE_OUT for messages sent from here; anything else is shown as received.
         */
        int boxType;
        /**
         * Send state, compared with the IMessageSqlManager STATE_ values.
         */
        int state;
        /**
         * Creation time in milliseconds, compared between neighbours against TIME_GAP.
         */
        long time;
    }

    /**
     * Keeps a cursor over this conversation's stored messages and builds one row per MessageItem.
     */
    private final class MessageAdapter extends CCPListAdapter<MessageItem> {

        MessageAdapter() {
            // The callback handed to CCPListAdapter marks this conversation read, so messages the
            // list has shown do not stay unread.
            super(ChattingActivity.this, new OnListAdapterCallBackListener() {
                @Override
                public void OnListAdapterCallBack() {
                    IMessageSqlManager.markSessionRead(mRecipients);
                }
            });
        }

        @Override
        public void onChanged(String sessionId) {
            // The store reports changes by session; changes to other conversations are ignored,
            // and a null session refreshes as well.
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
            // getColumnIndexOrThrow fails with an exception if the query lacks a column.
            item.sender = cursor.getString(cursor.getColumnIndexOrThrow("sender"));
            item.text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
            // The stored type is the ECMessage.Type ordinal; every type but VOICE is shown as
            // text.
            item.voice = cursor.getInt(cursor.getColumnIndexOrThrow("msgType")) == ECMessage.Type.VOICE.ordinal();
            item.path = cursor.getString(cursor.getColumnIndexOrThrow("localPath"));
            item.duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
            item.boxType = cursor.getInt(cursor.getColumnIndexOrThrow("box_type"));
            item.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
            item.time = cursor.getLong(cursor.getColumnIndexOrThrow("createdTime"));
            return item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused, so every view below is set on each call, not only when the row
                // is inflated.
                convertView = View.inflate(ChattingActivity.this, R.layout.ecdemo_chatting_item, null);
            }
            MessageItem item = getItem(position);
            if (item == null) {
                return convertView;
            }
            MessageItem previous = position > 0 ? getItem(position - 1) : null;
            TextView time = (TextView) convertView.findViewById(R.id.ecdemo_chatting_time);
            // Example: messages at 10:00 and 10:06 are 360000 ms apart, more than the 300000 ms
            // gap, so the second gets its own time line; the first message always has one.
            boolean showTime = previous == null || item.time - previous.time > TIME_GAP;
            time.setVisibility(showTime ? View.VISIBLE : View.GONE);
            time.setText(DemoUtils.getDateCreatedString(item.time));

            boolean out = item.boxType == IMessageSqlManager.BOX_TYPE_OUT;
            TextView sender = (TextView) convertView.findViewById(R.id.ecdemo_chatting_sender);
            // Only received group messages name their sender, by stored nickname or else by
            // account.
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
            View voice = convertView.findViewById(R.id.ecdemo_chatting_voice_bubble);
            content.setVisibility(item.voice ? View.GONE : View.VISIBLE);
            voice.setVisibility(item.voice ? View.VISIBLE : View.GONE);
            if (item.voice) {
                final CCPAnimImageView anim = (CCPAnimImageView) voice.findViewById(R.id.ecdemo_chatting_voice_anim);
                // The playing speaker keeps its animation; any other is reset, since a reused row
                // may still hold an old state.
                if (anim != mPlayingAnim) {
                    anim.initCCPAnimImageView();
                }
                anim.setVoiceFrom(!out);
                ((TextView) voice.findViewById(R.id.ecdemo_chatting_voice_length)).setText(item.duration + "''");
                voice.setBackgroundDrawable(bubble(out));
                final String path = item.path;
                // The click is rebound on each call so that a reused row plays its current
                // message.
                voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVoice(path, anim);
                    }
                });
            } else {
                content.setText(item.text);
                content.setBackgroundDrawable(bubble(out));
            }

            TextView state = (TextView) convertView.findViewById(R.id.ecdemo_chatting_state);
            // Only sent messages show a state, and a successful send shows nothing.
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
            // Sent messages get a green bubble and received ones a white one; the 6 dp radius is
            // converted to pixels for the screen.
            drawable.setColor(out ? Color.parseColor("#A0E75A") : Color.WHITE);
            drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    getResources().getDisplayMetrics()));
            return drawable;
        }
    }
}
