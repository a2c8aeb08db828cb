package com.quanodex.ecdemo.ui.group;

import android.text.TextUtils;

import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.GroupMemberSqlManager;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * Group member requests to the IM SDK. After each request the group's members are fetched again and
 * stored, and the screen set with {@link #addListener} hears onSynsGroupMember (also after a failed
 * request, when the stored members are what there is).
 */
public class GroupMemberService {

    public interface OnSynsGroupMemberListener {
        void onSynsGroupMember(String groupId);
    }

    private static OnSynsGroupMemberListener sListener;

    private GroupMemberService() {
    }

    /** Sets the one screen that hears member syncs (null for none). */
    public static void addListener(OnSynsGroupMemberListener listener) {
        sListener = listener;
    }

    /**
     * Fetches the group's members and stores them in place of the old ones, named after the chat
     * contacts (whose remark, the colleague's user id, becomes the member's email for the avatar).
     */
    public static void synsGroupMember(final String groupId) {
        SDKCoreHelper.getECGroupManager().queryGroupMembers(groupId, new ECGroupManager.OnQueryGroupMembersListener() {
            @Override
            public void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members) {
                if (error.isSuccess() && members != null) {
                    for (ECGroupMember member : members) {
                        ECContacts contact = ContactSqlManager.getContact(member.getVoipAccount());
                        if (contact == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(contact.getNickname())) {
                            member.setDisplayName(contact.getNickname());
                        }
                        if (TextUtils.isEmpty(member.getEmail()) && !TextUtils.isEmpty(contact.getRemark())) {
                            member.setEmail(contact.getRemark());
                        }
                    }
                    GroupMemberSqlManager.updateGroupMembers(groupId, members);
                } else {
                    ToastUtil.showMessage("获取群组成员失败[" + error.errorCode + "]");
                }
                notifySynced(groupId);
            }
        });
    }

    /** Invites the accounts into the group, then syncs its members. */
    public static void inviteMembers(final String groupId, String reason, ECGroupManager.InvitationMode mode,
                                     String[] members) {
        SDKCoreHelper.getECGroupManager().inviteJoinGroup(groupId, reason, members, mode,
                new ECGroupManager.OnInviteJoinGroupListener() {
                    @Override
                    public void onInviteJoinGroupComplete(ECError error, String id, String[] accounts) {
                        if (!error.isSuccess()) {
                            ToastUtil.showMessage("邀请加入群组失败[" + error.errorCode + "]");
                        }
                        synsGroupMember(groupId);
                    }
                });
    }

    /** Removes the account from the group (owner only), then syncs its members. */
    public static void removerMember(final String groupId, final String member) {
        SDKCoreHelper.getECGroupManager().deleteGroupMembers(groupId, new String[]{member},
                new ECGroupManager.OnDeleteGroupMembersListener() {
                    @Override
                    public void onDeleteGroupMembersComplete(ECError error, String id, List<String> removed) {
                        if (error.isSuccess()) {
                            GroupMemberSqlManager.delMember(groupId, member);
                        } else {
                            ToastUtil.showMessage("移除成员失败[" + error.errorCode + "]");
                        }
                        synsGroupMember(groupId);
                    }
                });
    }

    private static void notifySynced(String groupId) {
        if (sListener != null) {
            sListener.onSynsGroupMember(groupId);
        }
    }
}
