package com.quanodex.ecdemo.ui.chatting.model;

import android.database.Cursor;

/**
 * One conversation of the conversation list: the session (an IM account or a group id) with its
 * latest message and number of unread messages, as read from the im_thread table.
 */
public class Conversation {

    private String sessionId;
    private int unreadCount;
    private String content;
    private long dateTime;
    private int sendStatus;
    private int boxType;

    /** Reads the conversation at the cursor's current row. */
    public void setCursor(Cursor cursor) {
        sessionId = cursor.getString(cursor.getColumnIndexOrThrow("sessionId"));
        unreadCount = cursor.getInt(cursor.getColumnIndexOrThrow("unreadCount"));
        content = cursor.getString(cursor.getColumnIndexOrThrow("snippet"));
        dateTime = cursor.getLong(cursor.getColumnIndexOrThrow("dateTime"));
        sendStatus = cursor.getInt(cursor.getColumnIndexOrThrow("sendStatus"));
        boxType = cursor.getInt(cursor.getColumnIndexOrThrow("boxType"));
    }

    /** The other side of the conversation: an IM account, or a group id starting with "g". */
    public String getSessionId() {
        return sessionId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** The latest message's text. */
    public String getContent() {
        return content;
    }

    public long getDateTime() {
        return dateTime;
    }

    /** The latest message's state (IMessageSqlManager.STATE_*). */
    public int getSendStatus() {
        return sendStatus;
    }

    /** Whether the latest message was received (IMessageSqlManager.BOX_TYPE_IN) or sent. */
    public int getBoxType() {
        return boxType;
    }
}
