/*
 * Shows each stored conversation as a list row, reading the conversation cursor from the message
 * store through its base adapter. Each row takes its title from the group notice title, the stored
 * group, or the person's chat contact or colleague record, falling back to the session id. The
 * latest message gets a marker for an outgoing message that failed or is still sending. Avatars
 * load through the image loader from a user id, while groups and the notice session show a default
 * drawable.
 */
package com.quanodex.ecdemo.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.ecdemo.common.utils.DemoUtils;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.chatting.model.Conversation;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.network.AccessServer;
import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * The conversation list: each conversation stored in the message store, latest first, with the
 * other side's name and avatar, the latest message, its time and the unread count.
 */
public class ConversationAdapter extends CCPListAdapter<Conversation> {

    /**
     * The same morentouxiang drawable is shown while loading, for an empty URI and on failure, and
     * loaded images are cached on disk.
     */
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.morentouxiang)
            .showImageForEmptyUri(R.drawable.morentouxiang)
            .showImageOnFail(R.drawable.morentouxiang)
            .cacheOnDisk(true)
            .build();

    public ConversationAdapter(Context context, OnListAdapterCallBackListener listener) {
        super(context, listener);
        // Loads the cursor right away, and tells the listener, so the list has rows before any
        // message change arrives.
        notifyChange();
    }

    @Override
    protected Cursor queryCursor() {
        return IMessageSqlManager.getConversationCursor();
    }

    @Override
    protected Conversation getItem(Cursor cursor) {
        // getItem(int) has already moved the cursor to the wanted row before this is called.
        Conversation conversation = new Conversation();
        conversation.setCursor(cursor);
        return conversation;
    }

    /** The name the conversation at this position is shown under. */
    public String getName(int position) {
        // A null conversation, from a bad position or a closed or missing cursor, gives "".
        Conversation conversation = getItem(position);
        return conversation == null ? "" : getName(conversation.getSessionId());
    }

    /**
     * The group notices' title, a group's name, or a person's name (as a chat contact, then as a
     * colleague); the session id when none is known.
     */
    private String getName(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return "";
        }
        // The notice session is checked before the group prefix test.
        if (IMessageSqlManager.GROUP_NOTICE_SESSION.equals(sessionId)) {
            return "群组通知";
        }
        // For a group, the stored name is used, or the session id when the group is not stored or
        // has no name.
        if (isGroup(sessionId)) {
            ECGroup group = GroupSqlManager.getECGroup(sessionId);
            return group != null && !TextUtils.isEmpty(group.getName()) ? group.getName() : sessionId;
        }
        // For a person, the chat contact's nickname is tried first, then the colleague name from
        // UserInfoSqlManager, then the session id.
        ECContacts contact = ContactSqlManager.getContact(sessionId);
        if (contact != null && !TextUtils.isEmpty(contact.getNickname())) {
            return contact.getNickname();
        }
        UserInfoEntity user = UserInfoSqlManager.getContactByCcpId(sessionId);
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            return user.getName();
        }
        return sessionId;
    }

    private static boolean isGroup(String sessionId) {
        // Any session id starting with "g" or "G" counts as a group. Example: "G123" is a group
        // and "u123" is not.
        return sessionId.toLowerCase().startsWith("g");
    }

    /** The user id whose picture is the person's avatar, or null. */
    private static String avatarUserId(String sessionId) {
        // The contact's remark is used as the avatar user id first, then the colleague's user id.
        // Returns null when neither exists.
        ECContacts contact = ContactSqlManager.getContact(sessionId);
        if (contact != null && !TextUtils.isEmpty(contact.getRemark())) {
            return contact.getRemark();
        }
        UserInfoEntity user = UserInfoSqlManager.getContactByCcpId(sessionId);
        return user == null ? null : user.getUserId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if its tag is a ViewHolder; otherwise a new row is
        // inflated.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = View.inflate(mContext, R.layout.ecdemo_conversation_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.ecdemo_conversation_avatar);
            holder.unread = (TextView) convertView.findViewById(R.id.ecdemo_conversation_unread);
            holder.name = (TextView) convertView.findViewById(R.id.ecdemo_conversation_name);
            holder.time = (TextView) convertView.findViewById(R.id.ecdemo_conversation_time);
            holder.content = (TextView) convertView.findViewById(R.id.ecdemo_conversation_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Conversation conversation = getItem(position);
        // With no item the view is returned as is, without binding.
        if (conversation == null) {
            return convertView;
        }
        String sessionId = conversation.getSessionId();
        holder.name.setText(getName(sessionId));
        holder.time.setText(DemoUtils.getDateCreatedString(conversation.getDateTime()));
        String content = conversation.getContent() == null ? "" : conversation.getContent();
        // Only outgoing messages get a marker, for a failed or a still-sending state. Received and
        // successfully sent messages show plain text.
        if (conversation.getBoxType() == IMessageSqlManager.BOX_TYPE_OUT
                && conversation.getSendStatus() == IMessageSqlManager.STATE_FAILED) {
            content = "[发送失败] " + content;
        } else if (conversation.getBoxType() == IMessageSqlManager.BOX_TYPE_OUT
                && conversation.getSendStatus() == IMessageSqlManager.STATE_SENDING) {
            content = "[发送中] " + content;
        }
        holder.content.setText(content);
        int unread = conversation.getUnreadCount();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The badge is hidden at 0 and capped in text. Example: 150 unread shows "99+".
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        if (IMessageSqlManager.GROUP_NOTICE_SESSION.equals(sessionId) || isGroup(sessionId)) {
            // Cancelling first stops a pending load for the recycled view from overwriting the
            // default picture.
            ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
            holder.avatar.setImageResource(R.drawable.morentouxiang);
        } else {
            String userId = avatarUserId(sessionId);
            if (userId == null) {
                ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
                holder.avatar.setImageResource(R.drawable.morentouxiang);
            } else {
                // The picture URL comes from AccessServer.picMIDAppend(userId). Loading into the
                // same view replaces any earlier task for it.
                ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(userId), holder.avatar, mOptions);
            }
        }
        return convertView;
    }

    /**
     * Holds the row's views, found once at inflate time and stored as the view's tag.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView unread;
        TextView name;
        TextView time;
        TextView content;
    }
}
