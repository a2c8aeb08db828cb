package com.quanodex.ecdemo.ui.group;

import android.content.Intent;

import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.storage.GroupMemberSqlManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Group requests to the IM SDK whose results are kept in the local group tables. The screen set with
 * {@link #addListener(Callback)} hears each outcome (on the main thread).
 */
public class GroupService {

    /** Broadcast after the user's groups were synced. */
    public static final String ACTION_SYNC_GROUP = "com.yuntongxun.ecdemo.ACTION_SYNC_GROUP";
    /** Broadcast after a conversation went away with its group. */
    public static final String ACTION_SESSION_DEL = "com.yuntonxun.ecdemo.ACTION_SESSION_DEL";

    public interface Callback {
        /** The user's groups were synced. */
        void onSyncGroup();

        /** The group's details were stored anew. */
        void onSyncGroupInfo(String groupId);

        /** The group was dissolved or left, and removed locally. */
        void onGroupDel(String groupId);

        void onError(ECError error);
    }

    public interface GroupOptionCallback {
        void onComplete(String groupId);

        void onError(ECError error);
    }

    private static Callback sCallback;

    private GroupService() {
    }

    /** Sets the one screen that hears the outcomes (null for none). */
    public static void addListener(Callback callback) {
        sCallback = callback;
    }

    /** Fetches the groups the user belongs to and stores them; a stored group not among them is marked left. */
    public static void syncGroup() {
        SDKCoreHelper.getECGroupManager().queryOwnGroups(new ECGroupManager.OnQueryOwnGroupsListener() {
            @Override
            public void onQueryGroupComplete(ECError error, List<ECGroup> groups) {
                if (!error.isSuccess()) {
                    notifyError(error, false);
                    return;
                }
                List<String> ids = new ArrayList<String>();
                for (ECGroup group : groups) {
                    GroupSqlManager.insertGroup(group, true, false);
                    ids.add(group.getGroupId());
                }
                GroupSqlManager.updateUnJoinedGroups(ids);
                if (sCallback != null) {
                    sCallback.onSyncGroup();
                }
                CCPAppManager.sendBroadcast(new Intent(ACTION_SYNC_GROUP));
            }
        });
    }

    /** Fetches one group's details and stores them; a group that no longer exists is removed. */
    public static void syncGroupInfo(final String groupId) {
        SDKCoreHelper.getECGroupManager().getGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {
            @Override
            public void onGetGroupDetailComplete(ECError error, ECGroup group) {
                if (error.isSuccess()) {
                    GroupSqlManager.insertGroup(group, true, true);
                    if (sCallback != null) {
                        sCallback.onSyncGroupInfo(groupId);
                    }
                } else if (error.errorCode == ECGroupManager.ERROR_GROUP_NOT_EXIST) {
                    removeLocalGroup(groupId);
                    if (sCallback != null) {
                        sCallback.onGroupDel(groupId);
                    }
                } else {
                    notifyError(error, false);
                }
            }
        });
    }

    /** Sends the group's new name and notice; the stored group is updated when the change is accepted. */
    public static void modifyGroup(ECGroup group) {
        SDKCoreHelper.getECGroupManager().modifyGroup(group, new ECGroupManager.OnModifyGroupListener() {
            @Override
            public void onModifyGroupComplete(ECError error, ECGroup modified) {
                if (!error.isSuccess()) {
                    notifyError(error, true);
                    return;
                }
                GroupSqlManager.insertGroup(modified, true, true);
                if (sCallback != null) {
                    sCallback.onSyncGroupInfo(modified.getGroupId());
                }
            }
        });
    }

    /** Sets how the group's new messages are announced; the listener hears onSyncGroupInfo or onError. */
    public static void setGroupMessageOption(ECGroupOption option) {
        setGroupMessageOption(option, new GroupOptionCallback() {
            @Override
            public void onComplete(String groupId) {
                if (sCallback != null) {
                    sCallback.onSyncGroupInfo(groupId);
                }
            }

            @Override
            public void onError(ECError error) {
                notifyError(error, true);
            }
        });
    }

    /** Sets how the group's new messages are announced and tells the callback the outcome. */
    public static void setGroupMessageOption(final ECGroupOption option, final GroupOptionCallback callback) {
        SDKCoreHelper.getECGroupManager().setGroupMessageOption(option, new ECGroupManager.OnSetGroupMessageOptionListener() {
            @Override
            public void onSetGroupMessageOptionComplete(ECError error, String groupId) {
                if (error.isSuccess()) {
                    GroupSqlManager.updateGroupNotify(groupId, option.getRule() != ECGroupOption.Rule.SILENCE);
                    if (callback != null) {
                        callback.onComplete(groupId);
                    }
                } else if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /** Dissolves the group (owner only) and removes it with its messages. */
    public static void disGroup(final String groupId) {
        final ECGroup group = GroupSqlManager.getECGroup(groupId);
        SDKCoreHelper.getECGroupManager().deleteGroup(groupId, new ECGroupManager.OnDeleteGroupListener() {
            @Override
            public void onDeleteGroupComplete(ECError error, String id) {
                if (!error.isSuccess()) {
                    notifyError(error, true);
                    return;
                }
                removeLocalGroup(groupId);
                IMessageSqlManager.insertSystemNotice("群组\"" + name(group, groupId) + "\"已解散");
                if (sCallback != null) {
                    sCallback.onGroupDel(groupId);
                }
            }
        });
    }

    /** Leaves the group and removes it with its messages. */
    public static void quitGroup(final String groupId) {
        final ECGroup group = GroupSqlManager.getECGroup(groupId);
        SDKCoreHelper.getECGroupManager().quitGroup(groupId, new ECGroupManager.OnQuitGroupListener() {
            @Override
            public void onQuitGroupComplete(ECError error, String id) {
                if (!error.isSuccess()) {
                    notifyError(error, true);
                    return;
                }
                removeLocalGroup(groupId);
                IMessageSqlManager.insertSystemNotice("你已退出群组\"" + name(group, groupId) + "\"");
                if (sCallback != null) {
                    sCallback.onGroupDel(groupId);
                }
            }
        });
    }

    private static String name(ECGroup group, String groupId) {
        return group != null && group.getName() != null ? group.getName() : groupId;
    }

    private static void removeLocalGroup(String groupId) {
        GroupSqlManager.delGroup(groupId);
        GroupMemberSqlManager.delAllMember(groupId);
        IMessageSqlManager.deleteChattingMessage(groupId);
        Intent intent = new Intent(ACTION_SESSION_DEL);
        intent.putExtra("sessionId", groupId);
        CCPAppManager.sendBroadcast(intent);
    }

    private static void notifyError(ECError error, boolean toast) {
        if (toast) {
            ToastUtil.showMessage("操作失败[" + error.errorCode + "]");
        }
        if (sCallback != null) {
            sCallback.onError(error);
        }
    }
}
