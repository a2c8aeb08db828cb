/* Stand-in for the Yuntongxun IM SDK's ECGroupManager, the group service. The groups and members it is
 * told of are kept in memory for the life of the process (there is no server); every request answers on
 * the main thread with an ECError (200 on success) as the SDK does. Called members only. */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ECGroupManager {

    /** FORCE_PULL adds the invited accounts at once; NEED_CONFIRM waits for them to accept. */
    public enum InvitationMode {
        NEED_CONFIRM, FORCE_PULL
    }

    public interface OnCreateGroupListener {
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    public interface OnInviteJoinGroupListener {
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] members);
    }

    public interface OnDeleteGroupMembersListener {
        void onDeleteGroupMembersComplete(ECError error, String groupId, List<String> members);
    }

    public interface OnQueryGroupMembersListener {
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }

    public interface OnGetGroupDetailListener {
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    public interface OnModifyGroupListener {
        void onModifyGroupComplete(ECError error, ECGroup group);
    }

    public interface OnSetGroupMessageOptionListener {
        void onSetGroupMessageOptionComplete(ECError error, String groupId);
    }

    public interface OnQuitGroupListener {
        void onQuitGroupComplete(ECError error, String groupId);
    }

    public interface OnDeleteGroupListener {
        void onDeleteGroupComplete(ECError error, String groupId);
    }

    public interface OnQueryOwnGroupsListener {
        void onQueryGroupComplete(ECError error, List<ECGroup> groups);
    }

    public static final int ERROR_GROUP_NOT_EXIST = 590010;
    public static final int ERROR_NO_PERMISSION = 590013;
    public static final int ERROR_PARAMS = 590001;

    private static int sequence;

    private final Map<String, ECGroup> groups = new LinkedHashMap<String, ECGroup>();
    private final Map<String, LinkedHashMap<String, ECGroupMember>> members = new HashMap<String, LinkedHashMap<String, ECGroupMember>>();
    /** groupId + "/" + account -> the rule that account chose. */
    private final Map<String, ECGroupOption.Rule> rules = new HashMap<String, ECGroupOption.Rule>();

    ECGroupManager() {
    }

    public void createGroup(final ECGroup group, final OnCreateGroupListener listener) {
        final ECError error;
        ECGroup created = null;
        synchronized (this) {
            if (!ECDevice.isOnline()) {
                error = ECDevice.offlineError();
            } else if (group == null || group.getName() == null || group.getName().length() == 0) {
                error = new ECError(ERROR_PARAMS, "group name is required");
            } else {
                String me = ECDevice.getUserId();
                created = group.copy();
                created.setGroupId(nextGroupId());
                created.setOwner(me);
                created.setDateCreated(System.currentTimeMillis());
                groups.put(created.getGroupId(), created);
                LinkedHashMap<String, ECGroupMember> list = new LinkedHashMap<String, ECGroupMember>();
                list.put(me, member(created.getGroupId(), me, 1));
                members.put(created.getGroupId(), list);
                created.setCount(1);
                created = view(created);
                error = ECError.success();
            }
        }
        final ECGroup result = created;
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onCreateGroupComplete(error, result);
            }
        });
    }

    public void inviteJoinGroup(final String groupId, String reason, final String[] accounts, InvitationMode mode,
                                final OnInviteJoinGroupListener listener) {
        ECError error;
        synchronized (this) {
            error = check(groupId, false);
            if (error.isSuccess() && (accounts == null || accounts.length == 0)) {
                error = new ECError(ERROR_PARAMS, "no member to invite");
            }
            // With NEED_CONFIRM this stub stores nothing, so the invited accounts never join and
            // no invitation reaches them, though the listener still hears success; the SDK instead
            // sends each account an invitation that it can accept to join.
            if (error.isSuccess() && mode == InvitationMode.FORCE_PULL) {
                LinkedHashMap<String, ECGroupMember> list = members.get(groupId);
                for (String account : accounts) {
                    if (account != null && account.length() > 0 && !list.containsKey(account)) {
                        list.put(account, member(groupId, account, 3));
                    }
                }
                groups.get(groupId).setCount(list.size());
            }
        }
        final ECError result = error;
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInviteJoinGroupComplete(result, groupId, accounts);
            }
        });
    }

    public void deleteGroupMembers(final String groupId, String[] accounts, final OnDeleteGroupMembersListener listener) {
        ECError error;
        final List<String> removed = new ArrayList<String>();
        synchronized (this) {
            error = check(groupId, true);
            if (error.isSuccess() && accounts != null) {
                LinkedHashMap<String, ECGroupMember> list = members.get(groupId);
                ECGroup group = groups.get(groupId);
                for (String account : accounts) {
                    if (account != null && !account.equals(group.getOwner()) && list.remove(account) != null) {
                        removed.add(account);
                    }
                }
                group.setCount(list.size());
            }
        }
        final ECError result = error;
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDeleteGroupMembersComplete(result, groupId, removed);
            }
        });
    }

    public void queryGroupMembers(String groupId, final OnQueryGroupMembersListener listener) {
        final ECError error;
        final List<ECGroupMember> result = new ArrayList<ECGroupMember>();
        synchronized (this) {
            error = check(groupId, false);
            if (error.isSuccess()) {
                for (ECGroupMember m : members.get(groupId).values()) {
                    result.add(m.copy());
                }
            }
        }
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onQueryGroupMembersComplete(error, error.isSuccess() ? result : null);
            }
        });
    }

    public void getGroupDetail(String groupId, final OnGetGroupDetailListener listener) {
        final ECError error;
        ECGroup group = null;
        synchronized (this) {
            if (!ECDevice.isOnline()) {
                error = ECDevice.offlineError();
            } else if (!groups.containsKey(groupId)) {
                error = new ECError(ERROR_GROUP_NOT_EXIST, "group does not exist");
            } else {
                error = ECError.success();
                group = view(groups.get(groupId));
            }
        }
        final ECGroup result = group;
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGroupDetailComplete(error, result);
            }
        });
    }

    public void modifyGroup(ECGroup group, final OnModifyGroupListener listener) {
        final ECError error;
        ECGroup modified = null;
        synchronized (this) {
            error = check(group == null ? null : group.getGroupId(), true);
            if (error.isSuccess()) {
                ECGroup stored = groups.get(group.getGroupId());
                stored.setName(group.getName());
                stored.setDeclare(group.getDeclare());
                stored.setProvince(group.getProvince());
                stored.setCity(group.getCity());
                stored.setPermission(group.getPermission());
                modified = view(stored);
            }
        }
        final ECGroup result = modified;
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onModifyGroupComplete(error, result);
            }
        });
    }

    public void setGroupMessageOption(final ECGroupOption option, final OnSetGroupMessageOptionListener listener) {
        final ECError error;
        synchronized (this) {
            error = check(option == null ? null : option.getGroupId(), false);
            if (error.isSuccess()) {
                rules.put(option.getGroupId() + "/" + ECDevice.getUserId(), option.getRule());
            }
        }
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSetGroupMessageOptionComplete(error, option == null ? null : option.getGroupId());
            }
        });
    }

    public void quitGroup(final String groupId, final OnQuitGroupListener listener) {
        ECError error;
        synchronized (this) {
            error = check(groupId, false);
            if (error.isSuccess()) {
                ECGroup group = groups.get(groupId);
                if (ECDevice.getUserId().equals(group.getOwner())) {
                    error = new ECError(ERROR_NO_PERMISSION, "the owner cannot quit, delete the group instead");
                } else {
                    members.get(groupId).remove(ECDevice.getUserId());
                    group.setCount(members.get(groupId).size());
                }
            }
        }
        final ECError result = error;
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onQuitGroupComplete(result, groupId);
            }
        });
    }

    public void deleteGroup(final String groupId, final OnDeleteGroupListener listener) {
        final ECError error;
        synchronized (this) {
            error = check(groupId, true);
            if (error.isSuccess()) {
                groups.remove(groupId);
                members.remove(groupId);
            }
        }
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDeleteGroupComplete(error, groupId);
            }
        });
    }

    /** The groups the logged-in account is a member of. */
    public void queryOwnGroups(final OnQueryOwnGroupsListener listener) {
        final ECError error;
        final List<ECGroup> result = new ArrayList<ECGroup>();
        synchronized (this) {
            if (!ECDevice.isOnline()) {
                error = ECDevice.offlineError();
            } else {
                error = ECError.success();
                String me = ECDevice.getUserId();
                for (ECGroup group : groups.values()) {
                    if (members.get(group.getGroupId()).containsKey(me)) {
                        result.add(view(group));
                    }
                }
            }
        }
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onQueryGroupComplete(error, error.isSuccess() ? result : null);
            }
        });
    }

    /** The accounts of the group's members, or null when there is no such group. */
    synchronized List<String> memberAccounts(String groupId) {
        LinkedHashMap<String, ECGroupMember> list = groupId == null ? null : members.get(groupId);
        return list == null ? null : new ArrayList<String>(list.keySet());
    }

    /** A copy of the group as the logged-in account sees it (with its own notice rule). */
    private ECGroup view(ECGroup group) {
        ECGroup copy = group.copy();
        ECGroupOption.Rule rule = rules.get(group.getGroupId() + "/" + ECDevice.getUserId());
        copy.setIsNotice(rule != ECGroupOption.Rule.SILENCE);
        return copy;
    }

    private ECError check(String groupId, boolean ownerOnly) {
        if (!ECDevice.isOnline()) {
            return ECDevice.offlineError();
        }
        ECGroup group = groupId == null ? null : groups.get(groupId);
        if (group == null) {
            return new ECError(ERROR_GROUP_NOT_EXIST, "group does not exist");
        }
        String me = ECDevice.getUserId();
        if (!members.get(groupId).containsKey(me)) {
            return new ECError(ERROR_NO_PERMISSION, "not a member of the group");
        }
        if (ownerOnly && !me.equals(group.getOwner())) {
            return new ECError(ERROR_NO_PERMISSION, "only the owner can do this");
        }
        return ECError.success();
    }

    private static ECGroupMember member(String groupId, String account, int role) {
        ECGroupMember m = new ECGroupMember();
        m.setBelong(groupId);
        m.setVoipAccount(account);
        m.setDisplayName(account);
        m.setRole(role);
        return m;
    }

    private static synchronized String nextGroupId() {
        sequence++;
        return String.format("g%08d", (System.currentTimeMillis() / 1000 % 100000) * 1000 + sequence % 1000);
    }
}
