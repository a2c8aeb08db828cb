package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quanodex.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat contacts table: one row per IM account (contact_id) with its display name and the
 * colleague's user id (remark).
 */
public class ContactSqlManager extends AbstractSQLManager {

    private static ContactSqlManager sInstance;

    private static synchronized ContactSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContactSqlManager();
        }
        return sInstance;
    }

    /**
     * Inserts the contact, or updates the row with its contact id. Returns the row id, or -1 for a
     * contact without contact id or on a database error.
     */
    public static synchronized long insertContact(ECContacts contact) {
        if (contact == null || TextUtils.isEmpty(contact.getContactid())) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("contact_id", contact.getContactid());
        values.put("username", contact.getNickname());
        values.put("remark", contact.getRemark());
        values.put("jp_name", contact.getJpName());
        values.put("qp_name", contact.getQpNameStr());
        values.put("sub_account", contact.getSubAccount());
        try {
            long id = queryId(contact.getContactid());
            if (id > 0) {
                getInstance().sqliteDB().update(TABLE_CONTACTS, values, "id = ?", new String[]{String.valueOf(id)});
            } else {
                id = getInstance().sqliteDB().insert(TABLE_CONTACTS, null, values);
            }
            if (id > 0) {
                contact.setId(id);
            }
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Stores all contacts in one transaction; returns how many were stored. */
    public static synchronized int insertContacts(List<ECContacts> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return 0;
        }
        int stored = 0;
        getInstance().sqliteDB().beginTransaction();
        try {
            for (ECContacts contact : contacts) {
                if (insertContact(contact) > 0) {
                    stored++;
                }
            }
            getInstance().sqliteDB().setTransactionSuccessful();
        } finally {
            getInstance().sqliteDB().endTransaction();
        }
        return stored;
    }

    /** The contact with this row id, or null. */
    public static ECContacts getContact(long id) {
        return queryOne("id = ?", String.valueOf(id));
    }

    /** The contact with this contact id (IM account), or null. */
    public static ECContacts getContact(String contactId) {
        if (TextUtils.isEmpty(contactId)) {
            return null;
        }
        return queryOne("contact_id = ?", contactId);
    }

    /**
     * The names of the contacts, in the order of the ids; an unknown id (or one without a name) is
     * given as itself.
     */
    public static ArrayList<String> getContactName(String[] contactIds) {
        ArrayList<String> names = new ArrayList<String>();
        if (contactIds == null) {
            return names;
        }
        for (String contactId : contactIds) {
            ECContacts contact = getContact(contactId);
            names.add(contact != null && !TextUtils.isEmpty(contact.getNickname()) ? contact.getNickname() : contactId);
        }
        return names;
    }

    private static long queryId(String contactId) {
        Cursor cursor = getInstance().sqliteDB().query(TABLE_CONTACTS, new String[]{"id"}, "contact_id = ?",
                new String[]{contactId}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private static ECContacts queryOne(String selection, String arg) {
        Cursor cursor = null;
        try {
            cursor = getInstance().sqliteDB().query(TABLE_CONTACTS, null, selection, new String[]{arg},
                    null, null, null, "1");
            if (!cursor.moveToFirst()) {
                return null;
            }
            ECContacts contact = new ECContacts();
            contact.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            contact.setContactid(cursor.getString(cursor.getColumnIndexOrThrow("contact_id")));
            contact.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("username")));
            contact.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
            contact.setJpName(cursor.getString(cursor.getColumnIndexOrThrow("jp_name")));
            contact.setQpNameStr(cursor.getString(cursor.getColumnIndexOrThrow("qp_name")));
            contact.setSubAccount(cursor.getString(cursor.getColumnIndexOrThrow("sub_account")));
            return contact;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Closes the database and drops the manager, as on logout. */
    public static void reset() {
        getInstance().release();
        sInstance = null;
    }
}
