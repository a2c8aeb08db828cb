package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat messages (im_message) and conversations (im_thread: one row per session with its latest
 * message and unread count). Every change is told to the registered {@link OnMessageChange}
 * observers, on the thread that made it.
 */
public class IMessageSqlManager extends AbstractSQLManager {

    /** The session that holds the group system notices. */
    public static final String GROUP_NOTICE_SESSION = "10089";

    /** box_type of a received message. */
    public static final int BOX_TYPE_IN = 1;
    /** box_type of a sent message. */
    public static final int BOX_TYPE_OUT = 2;

    public static final int STATE_SENDING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_RECEIVE = 3;

    /** Told after messages or conversations change; sessionId is null when several may have changed. */
    public interface OnMessageChange {
        void onChanged(String sessionId);
    }

    private static IMessageSqlManager sInstance;
    private static final List<OnMessageChange> sObservers = new ArrayList<OnMessageChange>();

    private static synchronized IMessageSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new IMessageSqlManager();
        }
        return sInstance;
    }

    /** Adds the observer; adding one already registered does nothing. */
    public static void registerMsgObserver(OnMessageChange observer) {
        if (observer == null) {
            return;
        }
        synchronized (sObservers) {
            if (!sObservers.contains(observer)) {
                sObservers.add(observer);
            }
        }
    }

    public static void unregisterMsgObserver(OnMessageChange observer) {
        synchronized (sObservers) {
            sObservers.remove(observer);
        }
    }

    private static void notifyChanged(String sessionId) {
        List<OnMessageChange> observers;
        synchronized (sObservers) {
            observers = new ArrayList<OnMessageChange>(sObservers);
        }
        for (OnMessageChange observer : observers) {
            observer.onChanged(sessionId);
        }
    }

    /** The text a voice message is stored (and listed in its conversation) under. */
    public static final String VOICE_TEXT = "[语音]";

    /**
     * Stores a text or voice message of the session (sent: BOX_TYPE_OUT, received: BOX_TYPE_IN) and
     * makes it the session's latest message; a received message counts as unread. A voice keeps its
     * file (localPath) and its seconds (duration). Returns the row id, or -1.
     */
    public static long insertIMessage(ECMessage message, int boxType) {
        if (message == null || TextUtils.isEmpty(message.getSessionId())) {
            return -1;
        }
        String text = "";
        String path = null;
        int duration = 0;
        if (message.getBody() instanceof ECTextMessageBody) {
            text = ((ECTextMessageBody) message.getBody()).getMessage();
        } else if (message.getBody() instanceof ECVoiceMessageBody) {
            text = VOICE_TEXT;
            path = ((ECVoiceMessageBody) message.getBody()).getLocalUrl();
            duration = ((ECVoiceMessageBody) message.getBody()).getDuration();
        }
        int state = toState(message.getMsgStatus());
        long time = message.getMsgTime() > 0 ? message.getMsgTime() : System.currentTimeMillis();
        long row = insert(message.getMsgId(), message.getSessionId(), message.getForm(),
                message.getType() == null ? 0 : message.getType().ordinal(), text, path, duration, boxType, state, time);
        if (row != -1) {
            notifyChanged(message.getSessionId());
        }
        return row;
    }

    /** Stores a group system notice (shown by the group notice screen) as an unread message. */
    public static long insertSystemNotice(String text) {
        long row = insert(null, GROUP_NOTICE_SESSION, GROUP_NOTICE_SESSION, ECMessage.Type.TXT.ordinal(), text,
                null, 0, BOX_TYPE_IN, STATE_RECEIVE, System.currentTimeMillis());
        if (row != -1) {
            notifyChanged(GROUP_NOTICE_SESSION);
        }
        return row;
    }

    private static synchronized long insert(String msgId, String sessionId, String sender, int msgType, String text,
                                            String path, int duration, int boxType, int state, long time) {
        ContentValues values = new ContentValues();
        values.put("msgid", msgId);
        values.put("sid", sessionId);
        values.put("sender", sender);
        values.put("msgType", msgType);
        values.put("text", text);
        values.put("localPath", path);
        values.put("duration", duration);
        values.put("box_type", boxType);
        values.put("state", state);
        values.put("serverTime", time);
        values.put("createdTime", time);
        values.put("isRead", boxType == BOX_TYPE_OUT ? 1 : 0);
        getInstance().sqliteDB().beginTransaction();
        try {
            long row = getInstance().sqliteDB().insert(TABLE_IM_MESSAGE, null, values);
            if (row == -1) {
                return -1;
            }
            ContentValues thread = new ContentValues();
            thread.put("snippet", text);
            thread.put("dateTime", time);
            thread.put("sendStatus", state);
            thread.put("boxType", boxType);
            thread.put("msgType", msgType);
            thread.put("contactid", sender);
            int updated = getInstance().sqliteDB().update(TABLE_IM_THREAD, thread, "sessionId = ?", new String[]{sessionId});
            if (updated == 0) {
                thread.put("sessionId", sessionId);
                thread.put("unreadCount", 0);
                getInstance().sqliteDB().insert(TABLE_IM_THREAD, null, thread);
            }
            if (boxType == BOX_TYPE_IN) {
                getInstance().sqliteDB().execSQL("UPDATE " + TABLE_IM_THREAD
                        + " SET unreadCount = unreadCount + 1 WHERE sessionId = ?", new Object[]{sessionId});
            }
            getInstance().sqliteDB().setTransactionSuccessful();
            return row;
        } finally {
            getInstance().sqliteDB().endTransaction();
        }
    }

    /** Sets the send state of the message (and of its conversation, if it is the latest one). */
    public static int updateIMessageSendStatus(String msgId, int state) {
        if (TextUtils.isEmpty(msgId)) {
            return 0;
        }
        String sessionId = null;
        int updated;
        synchronized (IMessageSqlManager.class) {
            Cursor cursor = getInstance().sqliteDB().query(TABLE_IM_MESSAGE, new String[]{"sid", "createdTime"},
                    "msgid = ?", new String[]{msgId}, null, null, null);
            long time = 0;
            try {
                if (cursor.moveToFirst()) {
                    sessionId = cursor.getString(0);
                    time = cursor.getLong(1);
                }
            } finally {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put("state", state);
            updated = getInstance().sqliteDB().update(TABLE_IM_MESSAGE, values, "msgid = ?", new String[]{msgId});
            if (sessionId != null) {
                ContentValues thread = new ContentValues();
                thread.put("sendStatus", state);
                getInstance().sqliteDB().update(TABLE_IM_THREAD, thread, "sessionId = ? AND dateTime = ?",
                        new String[]{sessionId, String.valueOf(time)});
            }
        }
        if (updated > 0) {
            notifyChanged(sessionId);
        }
        return updated;
    }

    /** Marks every message of the session read and clears its unread count. */
    public static void markSessionRead(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        int changed;
        synchronized (IMessageSqlManager.class) {
            ContentValues read = new ContentValues();
            read.put("isRead", 1);
            getInstance().sqliteDB().update(TABLE_IM_MESSAGE, read, "sid = ? AND isRead = 0", new String[]{sessionId});
            ContentValues thread = new ContentValues();
            thread.put("unreadCount", 0);
            changed = getInstance().sqliteDB().update(TABLE_IM_THREAD, thread, "sessionId = ? AND unreadCount > 0",
                    new String[]{sessionId});
        }
        if (changed > 0) {
            notifyChanged(sessionId);
        }
    }

    /** Deletes every message of the session and the conversation itself. */
    public static void deleteChattingMessage(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        synchronized (IMessageSqlManager.class) {
            getInstance().sqliteDB().beginTransaction();
            try {
                getInstance().sqliteDB().delete(TABLE_IM_MESSAGE, "sid = ?", new String[]{sessionId});
                getInstance().sqliteDB().delete(TABLE_IM_THREAD, "sessionId = ?", new String[]{sessionId});
                getInstance().sqliteDB().setTransactionSuccessful();
            } finally {
                getInstance().sqliteDB().endTransaction();
            }
        }
        notifyChanged(sessionId);
    }

    /**
     * The conversations, latest first: columns id, sessionId, unreadCount, snippet, dateTime,
     * sendStatus, boxType, msgType, contactid. The caller closes it.
     */
    public static Cursor getConversationCursor() {
        return getInstance().sqliteDB().query(TABLE_IM_THREAD, null, null, null, null, null, "dateTime DESC, id DESC");
    }

    /**
     * The messages of the session, oldest first: columns id, msgid, sid, sender, msgType, text,
     * localPath, duration, box_type, state, serverTime, createdTime, isRead. The caller closes it.
     */
    public static Cursor queryIMessageCursor(String sessionId) {
        return getInstance().sqliteDB().query(TABLE_IM_MESSAGE, null, "sid = ?", new String[]{sessionId},
                null, null, "createdTime ASC, id ASC");
    }

    /** The state column value for an SDK message state. */
    private static int toState(ECMessage.MessageStatus status) {
        if (status == null) {
            return STATE_SENDING;
        }
        switch (status) {
            case SUCCESS:
                return STATE_SUCCESS;
            case FAILED:
                return STATE_FAILED;
            case RECEIVE:
                return STATE_RECEIVE;
            default:
                return STATE_SENDING;
        }
    }
}
