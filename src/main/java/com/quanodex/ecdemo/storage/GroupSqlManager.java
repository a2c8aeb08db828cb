/*
 * Keeps one row per chat group with its details, a join flag and a notify flag, through static
 * methods on one lazily created instance. A group is saved by insertGroup, which updates the row
 * if the group id is already stored and inserts it otherwise; other writers change single columns
 * or mark groups as left. Writers are static synchronized and share the class lock. Readers
 * rebuild an ECGroup from a row or read one flag, and give fixed defaults for unknown groups.
 */
package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat groups table: the details of each group the user has seen, whether the user belongs to it
 * (isjoin) and whether its new messages are announced (isnotice).
 */
public class GroupSqlManager extends AbstractSQLManager {

    /**
     * Created on the first getInstance call and shared by every static method.
     */
    private static GroupSqlManager sInstance;

    /**
     * Synchronized on the class, so only one instance is ever created.
     */
    private static synchronized GroupSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new GroupSqlManager();
        }
        return sInstance;
    }

    /**
     * Inserts the group or updates its row. join says whether the user is a member; with
     * keepJoinState an existing row keeps its stored join state. Returns the row id, or -1.
     */
    public static synchronized long insertGroup(ECGroup group, boolean join, boolean keepJoinState) {
        // A null group or empty id returns -1 before the database is touched.
        if (group == null || TextUtils.isEmpty(group.getGroupId())) {
            return -1;
        }
        // The values include isnotice taken from the group object, so updating an existing row
        // also overwrites its stored notify flag.
        ContentValues values = values(group);
        try {
            // queryId returns -1 when no row matches, so only a positive id counts as an existing
            // row.
            long id = queryId(group.getGroupId());
            if (id > 0) {
                // With keepJoinState, isjoin is left out of the update and the column keeps its
                // value. Example: stored isjoin 1 and insertGroup(g, false, true) keeps 1, while
                // insertGroup(g, false, false) sets 0.
                if (!keepJoinState) {
                    values.put("isjoin", join ? 1 : 0);
                }
                getInstance().sqliteDB().update(TABLE_GROUPS, values, "id = ?", new String[]{String.valueOf(id)});
                return id;
            }
            // A new row always takes the join argument; keepJoinState only matters for existing
            // rows.
            values.put("isjoin", join ? 1 : 0);
            return getInstance().sqliteDB().insert(TABLE_GROUPS, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Writes the group's changed details (name, notice, province...) over its stored row. */
    public static synchronized int updateGroupInvake(ECGroup group) {
        if (group == null || TextUtils.isEmpty(group.getGroupId())) {
            return 0;
        }
        // Returns the number of rows changed, 0 when the group is not stored, since nothing is
        // inserted. isjoin is not written here.
        return getInstance().sqliteDB().update(TABLE_GROUPS, values(group), "groupid = ?",
                new String[]{group.getGroupId()});
    }

    /** Sets whether the group's new messages are announced. */
    public static synchronized int updateGroupNotify(String groupId, boolean notice) {
        ContentValues values = new ContentValues();
        values.put("isnotice", notice ? 1 : 0);
        // Returns the number of rows changed, 0 for an unknown group.
        return getInstance().sqliteDB().update(TABLE_GROUPS, values, "groupid = ?", new String[]{groupId});
    }

    /** Marks every stored group except these ids as no longer joined. */
    public static synchronized void updateUnJoinedGroups(List<String> joinedIds) {
        ContentValues values = new ContentValues();
        values.put("isjoin", 0);
        // A null or empty list clears isjoin on every stored group.
        if (joinedIds == null || joinedIds.isEmpty()) {
            getInstance().sqliteDB().update(TABLE_GROUPS, values, null, null);
            return;
        }
        // One placeholder is built per id and the ids are bound as arguments. Example: ["g1",
        // "g2"] gives "groupid NOT IN (?,?)".
        StringBuilder where = new StringBuilder("groupid NOT IN (");
        for (int i = 0; i < joinedIds.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(")");
        getInstance().sqliteDB().update(TABLE_GROUPS, values, where.toString(), joinedIds.toArray(new String[0]));
    }

    /** Deletes the group's row. */
    public static synchronized int delGroup(String groupId) {
        return getInstance().sqliteDB().delete(TABLE_GROUPS, "groupid = ?", new String[]{groupId});
    }

    /** The stored group, or null. */
    public static ECGroup getECGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            // All columns are selected so fromCursor can look them up by name, and the limit "1"
            // reads only the first match.
            cursor = getInstance().sqliteDB().query(TABLE_GROUPS, null, "groupid = ?", new String[]{groupId},
                    null, null, null, "1");
            if (!cursor.moveToFirst()) {
                return null;
            }
            return fromCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Whether the user belongs to the stored group; false for an unknown group. */
    public static boolean getJoinState(String groupId) {
        return queryFlag(groupId, "isjoin", false);
    }

    /** Whether the group's new messages are announced; true for an unknown group. */
    public static boolean isGroupNotify(String groupId) {
        return queryFlag(groupId, "isnotice", true);
    }

    /**
     * The flag is true only when the stored int equals 1, and any other value reads as false. The
     * default is returned for an empty id or when no row matches.
     */
    private static boolean queryFlag(String groupId, String column, boolean unknown) {
        if (TextUtils.isEmpty(groupId)) {
            return unknown;
        }
        Cursor cursor = getInstance().sqliteDB().query(TABLE_GROUPS, new String[]{column}, "groupid = ?",
                new String[]{groupId}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) == 1 : unknown;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns -1 when the group is not stored.
     */
    private static long queryId(String groupId) {
        Cursor cursor = getInstance().sqliteDB().query(TABLE_GROUPS, new String[]{"id"}, "groupid = ?",
                new String[]{groupId}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds every stored column except isjoin, which each caller sets or leaves alone.
     */
    private static ContentValues values(ECGroup group) {
        ContentValues values = new ContentValues();
        values.put("groupid", group.getGroupId());
        values.put("name", group.getName());
        values.put("owner", group.getOwner());
        values.put("group_declare", group.getDeclare());
        values.put("province", group.getProvince());
        values.put("city", group.getCity());
        // Enums are stored as their ordinal, and a null scope or permission as 0.
        values.put("scope", group.getScope() == null ? 0 : group.getScope().ordinal());
        values.put("permission", group.getPermission() == null ? 0 : group.getPermission().ordinal());
        values.put("isnotice", group.isNotice() ? 1 : 0);
        values.put("member_count", group.getCount());
        values.put("date_created", group.getDateCreated());
        return values;
    }

    /**
     * Columns are found by name with getColumnIndexOrThrow, so a missing column throws. isjoin is
     * not read into the group.
     */
    private static ECGroup fromCursor(Cursor cursor) {
        ECGroup group = new ECGroup();
        group.setGroupId(cursor.getString(cursor.getColumnIndexOrThrow("groupid")));
        group.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        group.setOwner(cursor.getString(cursor.getColumnIndexOrThrow("owner")));
        group.setDeclare(cursor.getString(cursor.getColumnIndexOrThrow("group_declare")));
        group.setProvince(cursor.getString(cursor.getColumnIndexOrThrow("province")));
        group.setCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
        int scope = cursor.getInt(cursor.getColumnIndexOrThrow("scope"));
        ECGroup.Scope[] scopes = ECGroup.Scope.values();
        // The stored ordinal is clamped into range. Example: 5 with three Scope values gives index
        // 2, and -1 gives 0.
        group.setScope(scopes[Math.max(0, Math.min(scope, scopes.length - 1))]);
        int permission = cursor.getInt(cursor.getColumnIndexOrThrow("permission"));
        ECGroup.Permission[] permissions = ECGroup.Permission.values();
        group.setPermission(permissions[Math.max(0, Math.min(permission, permissions.length - 1))]);
        group.setIsNotice(cursor.getInt(cursor.getColumnIndexOrThrow("isnotice")) == 1);
        group.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("member_count")));
        group.setDateCreated(cursor.getLong(cursor.getColumnIndexOrThrow("date_created")));
        return group;
    }
}
