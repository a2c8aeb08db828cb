/*
 * Gives every table manager its database through sqliteDB, which takes the writable database from
 * one static helper, created for the signed-in account's file name on first need. Each manager
 * instance caches its own reference and reopens it once it finds it closed, so a release by one
 * manager moves all of them to a new helper on their next call. The helper's onCreate makes all
 * eight tables and one index, and onUpgrade reruns it.
 */
package com.quanodex.ecdemo.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.ClientUser;
import com.quanodex.mingshi.work.ManagerApplication;

/**
 * Base of the chat module's table managers. All of them share one SQLite database, the chat account's
 * own (ecdemo_&lt;account&gt;.db; ecdemo.db while no account is known), opened through a
 * {@link SQLiteOpenHelper} that creates every table. {@link #release()} closes the shared database; the
 * next {@link #sqliteDB()} of any manager opens it again, the database of the account then signed in.
 */
public abstract class AbstractSQLManager {

    /**
     * Used only when no client user is known when the helper is created.
     */
    static final String DATABASE_NAME = "ecdemo.db";
    /**
     * Raising this makes the helper call onUpgrade, which only creates tables and indexes that
     * don't exist yet; the columns of existing tables stay as they are.
     */
    static final int DATABASE_VERSION = 1;

    /** Colleagues (UserInfoSqlManager). */
    static final String TABLE_USERINFOS = "userinfos";
    /** Students (StudentInfoSqlManager). */
    static final String TABLE_STUDENTINFO = "studentinfo";
    /** Voice follow-ups of customers (CustomerFollowSqlManager). */
    static final String TABLE_CUSTOMERFOLLOW = "customerfollow";
    /** Chat contacts (ContactSqlManager). */
    static final String TABLE_CONTACTS = "contacts";
    /** Chat groups (GroupSqlManager). */
    static final String TABLE_GROUPS = "ec_groups";
    /** Members of chat groups (GroupMemberSqlManager). */
    static final String TABLE_GROUP_MEMBERS = "group_members";
    /** Chat messages (IMessageSqlManager). */
    static final String TABLE_IM_MESSAGE = "im_message";
    /** One row per conversation, with its latest message (IMessageSqlManager). */
    static final String TABLE_IM_THREAD = "im_thread";

    /**
     * Guarded by the class lock, in helper() and release(). The file name is fixed when the helper
     * is made, so after a change of account the old file stays in use until release().
     */
    private static DatabaseHelper sHelper;

    /**
     * Per instance and guarded by the instance lock; other managers hold their own references to
     * the same database.
     */
    private SQLiteDatabase mDatabase;

    protected AbstractSQLManager() {
    }

    /**
     * Characters outside letters, digits, '_', '.' and '-' become '_': user id "a b@c" gives
     * "ecdemo_a_b_c.db".
     */
    private static synchronized DatabaseHelper helper() {
        if (sHelper == null) {
            Context context = ManagerApplication.getContext();
            ClientUser user = CCPAppManager.getClientUser();
            sHelper = new DatabaseHelper(context, user == null ? DATABASE_NAME
                    : "ecdemo_" + user.getUserId().replaceAll("[^A-Za-z0-9_.-]", "_") + ".db");
        }
        return sHelper;
    }

    /** The shared database, opened for writing (and created) on first use. */
    public final synchronized SQLiteDatabase sqliteDB() {
        // After another manager's release() has closed the helper, this cached reference is closed
        // too; isOpen catches that and a new helper is fetched.
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = helper().getWritableDatabase();
        }
        return mDatabase;
    }

    /** Closes the shared database; a later {@link #sqliteDB()} opens it again. */
    public void release() {
        // The class lock and the instance lock are taken one after the other, never nested here,
        // while sqliteDB takes the class lock inside the instance lock.
        synchronized (AbstractSQLManager.class) {
            if (sHelper != null) {
                sHelper.close();
                sHelper = null;
            }
        }
        synchronized (this) {
            // Only this manager's reference is cleared; the others reopen through the isOpen
            // check.
            mDatabase = null;
        }
    }

    static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context, String name) {
            super(context, name, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // ON CONFLICT REPLACE makes an insert with an existing userInfoId delete the old row
            // and add a new one with a new ID.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USERINFOS + " ("
                    + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "userInfoId TEXT UNIQUE ON CONFLICT REPLACE, "
                    + "userInfoCppAccout TEXT, "
                    + "userInfoName TEXT, "
                    + "userInfoContact TEXT, "
                    + "userInfoJobName TEXT, "
                    + "userInfoEmailAccount TEXT, "
                    + "userInfoDeptName TEXT, "
                    + "account TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STUDENTINFO + " ("
                    + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "studentInfoId TEXT UNIQUE ON CONFLICT REPLACE, "
                    + "studentInfoCcpAccount TEXT, "
                    + "studentInfoName TEXT, "
                    + "studentINfoContact TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CUSTOMERFOLLOW + " ("
                    + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "customerid TEXT, "
                    + "customer_createtime TEXT, "
                    + "customer_localtime TEXT, "
                    + "customer_duration TEXT)");
            // contact_id is unique without a conflict clause, so inserting a duplicate fails;
            // ContactSqlManager looks the row up first and updates it instead.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTS + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "contact_id TEXT UNIQUE, "
                    + "username TEXT, "
                    + "remark TEXT, "
                    + "jp_name TEXT, "
                    + "qp_name TEXT, "
                    + "sub_account TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GROUPS + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "groupid TEXT UNIQUE, "
                    + "name TEXT, "
                    + "owner TEXT, "
                    + "group_declare TEXT, "
                    + "province TEXT, "
                    + "city TEXT, "
                    + "scope INTEGER, "
                    + "permission INTEGER, "
                    + "isnotice INTEGER DEFAULT 1, "
                    + "member_count INTEGER DEFAULT 0, "
                    + "date_created INTEGER, "
                    + "isjoin INTEGER DEFAULT 0)");
            // One row per group and account; storing a member again replaces the earlier row.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GROUP_MEMBERS + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "group_id TEXT NOT NULL, "
                    + "voipaccount TEXT NOT NULL, "
                    + "display_name TEXT, "
                    + "remark TEXT, "
                    + "email TEXT, "
                    + "role INTEGER DEFAULT 3, "
                    + "UNIQUE (group_id, voipaccount) ON CONFLICT REPLACE)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_IM_MESSAGE + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "msgid TEXT UNIQUE, "
                    + "sid TEXT NOT NULL, "
                    + "sender TEXT, "
                    + "msgType INTEGER, "
                    + "text TEXT, "
                    + "localPath TEXT, "
                    + "duration INTEGER DEFAULT 0, "
                    + "box_type INTEGER, "
                    + "state INTEGER, "
                    + "serverTime INTEGER, "
                    + "createdTime INTEGER, "
                    + "isRead INTEGER DEFAULT 0)");
            // Serves lookups of one conversation's messages by sid, in createdTime order.
            db.execSQL("CREATE INDEX IF NOT EXISTS im_message_sid ON " + TABLE_IM_MESSAGE + " (sid, createdTime)");
            // sessionId is unique, so each conversation has at most one row here.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_IM_THREAD + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "sessionId TEXT UNIQUE, "
                    + "unreadCount INTEGER DEFAULT 0, "
                    + "snippet TEXT, "
                    + "dateTime INTEGER, "
                    + "sendStatus INTEGER, "
                    + "boxType INTEGER, "
                    + "msgType INTEGER, "
                    + "contactid TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Since onCreate uses IF NOT EXISTS throughout, running it again on an existing
            // database only adds what is missing.
            onCreate(db);
        }
    }
}
