/*
 * Stores and reads the members of chat groups, one row per group and IM account, through static
 * methods that share one lazily created instance for its database. Every writing method is static
 * synchronized, so writes hold the class lock one at a time. Inserting a list and replacing a
 * group's members each run in a single transaction, so an exception commits none of that call's
 * rows. Reads return members in storage order, and one variant joins the contacts table to fill in
 * missing display names.
 */
package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The group members table: one row per (group, IM account).
 */
public class GroupMemberSqlManager extends AbstractSQLManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GroupMemberSqlManager sInstance;

    /**
     * Static synchronized, so two threads calling it at once still create only one instance.
     */
    private static synchronized GroupMemberSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new GroupMemberSqlManager();
        }
        return sInstance;
    }

    /** The IM accounts of the group's stored members, in the order they were stored. */
    public static ArrayList<String> getGroupMemberID(String groupId) {
        ArrayList<String> ids = new ArrayList<String>();
        // A null or empty group id returns an empty list without touching the database.
        if (TextUtils.isEmpty(groupId)) {
            return ids;
        }
        // Only the account column is selected, so it is column 0, and sorting by the id column
        // gives storage order.
        Cursor cursor = getInstance().sqliteDB().query(TABLE_GROUP_MEMBERS, new String[]{"voipaccount"},
                "group_id = ?", new String[]{groupId}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /**
     * The group's stored members; a member stored without a display name takes the name of its chat
     * contact, if there is one.
     */
    public static ArrayList<ECGroupMember> getGroupMemberWithName(String groupId) {
        ArrayList<ECGroupMember> members = new ArrayList<ECGroupMember>();
        if (TextUtils.isEmpty(groupId)) {
            return members;
        }
        // The LEFT JOIN keeps members that have no matching contact, with c.username null for
        // them. The getString/getInt indexes below follow this SELECT order, with username at 6.
        Cursor cursor = getInstance().sqliteDB().rawQuery("SELECT m.group_id, m.voipaccount, m.display_name, m.remark, "
                + "m.email, m.role, c.username FROM " + TABLE_GROUP_MEMBERS + " m LEFT JOIN " + TABLE_CONTACTS
                + " c ON c.contact_id = m.voipaccount WHERE m.group_id = ? ORDER BY m.id", new String[]{groupId});
        try {
            while (cursor.moveToNext()) {
                ECGroupMember member = new ECGroupMember();
                member.setBelong(cursor.getString(0));
                member.setVoipAccount(cursor.getString(1));
                String displayName = cursor.getString(2);
                String contactName = cursor.getString(6);
                // The contact name wins only when the stored name is empty or just repeats the
                // account. Example: account "u100", stored name "u100", contact username "Ann"
                // gives "Ann". With no contact name the stored value is kept, even if it is null.
                if ((TextUtils.isEmpty(displayName) || displayName.equals(member.getVoipAccount()))
                        && !TextUtils.isEmpty(contactName)) {
                    displayName = contactName;
                }
                member.setDisplayName(displayName);
                member.setRemark(cursor.getString(3));
                member.setEmail(cursor.getString(4));
                member.setRole(cursor.getInt(5));
                members.add(member);
            }
        } finally {
            cursor.close();
        }
        return members;
    }

    /**
     * Stores the members of one group (a member without a group takes the group of the others).
     * Returns how many rows were written.
     */
    public static synchronized int insertGroupMembers(List<ECGroupMember> members) {
        // Returns 0 for a null or empty list before any transaction is opened.
        if (members == null || members.isEmpty()) {
            return 0;
        }
        // The fallback group comes from the first non-null member with a non-empty belong. If
        // there is none, it stays null and members without their own group are skipped.
        String groupId = null;
        for (ECGroupMember member : members) {
            if (member != null && !TextUtils.isEmpty(member.getBelong())) {
                groupId = member.getBelong();
                break;
            }
        }
        int stored = 0;
        // A rejected member does not throw, so it is only left uncounted. Example: three members,
        // one with an empty account, returns 2. An exception skips setTransactionSuccessful, so
        // endTransaction rolls back every row.
        getInstance().sqliteDB().beginTransaction();
        try {
            for (ECGroupMember member : members) {
                if (insertMember(member, groupId)) {
                    stored++;
                }
            }
            getInstance().sqliteDB().setTransactionSuccessful();
        } finally {
            getInstance().sqliteDB().endTransaction();
        }
        return stored;
    }

    /** Replaces the stored members of the group with these. */
    public static synchronized void updateGroupMembers(String groupId, List<ECGroupMember> members) {
        // The delete and the inserts share one transaction, so a failure keeps the old members. A
        // null list only clears the group.
        getInstance().sqliteDB().beginTransaction();
        try {
            getInstance().sqliteDB().delete(TABLE_GROUP_MEMBERS, "group_id = ?", new String[]{groupId});
            if (members != null) {
                for (ECGroupMember member : members) {
                    insertMember(member, groupId);
                }
            }
            getInstance().sqliteDB().setTransactionSuccessful();
        } finally {
            getInstance().sqliteDB().endTransaction();
        }
    }

    /** Removes one member of the group. */
    public static synchronized int delMember(String groupId, String account) {
        // Returns the number of rows deleted, 0 when the member was not stored.
        return getInstance().sqliteDB().delete(TABLE_GROUP_MEMBERS, "group_id = ? AND voipaccount = ?",
                new String[]{groupId, account});
    }

    /** Removes every stored member of the group. */
    public static synchronized int delAllMember(String groupId) {
        return getInstance().sqliteDB().delete(TABLE_GROUP_MEMBERS, "group_id = ?", new String[]{groupId});
    }

    /**
     * Returns false without writing for a null member, an empty account, or when neither the
     * member nor the default gives a group. The member's own group takes precedence over the
     * default.
     */
    private static boolean insertMember(ECGroupMember member, String defaultGroupId) {
        if (member == null || TextUtils.isEmpty(member.getVoipAccount())) {
            return false;
        }
        String groupId = !TextUtils.isEmpty(member.getBelong()) ? member.getBelong() : defaultGroupId;
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("group_id", groupId);
        values.put("voipaccount", member.getVoipAccount());
        values.put("display_name", member.getDisplayName());
        values.put("remark", member.getRemark());
        values.put("email", member.getEmail());
        values.put("role", member.getRole());
        // The (group_id, voipaccount) key replaces an existing row.
        return getInstance().sqliteDB().insert(TABLE_GROUP_MEMBERS, null, values) != -1;
    }
}
