/*
 * Stores voice follow-up records for customers in the customerfollow table, keyed by a
 * creation-time string. insertVoice writes a row, updating instead when hasVoice finds that time
 * already present. The getters read the stored path or duration back by that time, or list every
 * path. All access goes through the shared instance's sqliteDB(); reset releases it and drops the
 * instance, so the next getInstance builds a new one.
 */
package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.prileria.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户信息跟进语音跟进 sql操作
 */
public class CustomerFollowSqlManager extends AbstractSQLManager {
    public static CustomerFollowSqlManager instance;

    /**
     * Created lazily on the first call and reused until reset.
     */
    public static CustomerFollowSqlManager getInstance() {
        if (instance == null) {
            instance = new CustomerFollowSqlManager();
        }
        return instance;
    }

    public Boolean hasVoice(String createTime) {
        String selection = "customer_createtime=?";
        String[] selectionArgs = {createTime};
        Cursor cursor = null;
        try {
            cursor = getInstance().sqliteDB().query("customerfollow", null, selection, selectionArgs, null, null, null);
            // True when at least one row has this creation time; the cursor is closed in finally
            // either way.
            return !(cursor == null || cursor.getCount() == 0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the updated row count when the time already exists, otherwise the new row id. Any
     * exception is printed and -1 is returned. voiceUrl goes into customer_localtime and voiceTime
     * into customer_duration.
     */
    public long insertVoice(String customerId, String voiceTime, String voiceUrl, String time) {
        long l = -1;
        ContentValues values = new ContentValues();
        values.put("customer_createtime", time);
        values.put("customer_localtime", voiceUrl);
        values.put("customer_duration", voiceTime);
        values.put("customerid", customerId);
        try {
            if (hasVoice(time)) {
                String[] selectionArgs = new String[1];
                selectionArgs[0] = time;
                return getInstance().sqliteDB().update("customerfollow", values, "customer_createtime=?",selectionArgs);
            }
            l = getInstance().sqliteDB().insert("customerfollow", null, values);
            return l;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    public String getVoice(String time) {
        String str1 = null;
        if (!StringUtils.isEmpty(time)) {
            Cursor cursor = null;
            try {
                String selection = "customer_createtime=?";
                String[] selectionArgs = {time};
                cursor = getInstance().sqliteDB().query("customerfollow", null, selection, selectionArgs, null, null, null);
                if ((cursor == null) || (cursor.getCount() == 0)) {
                    return null;
                }
                // Only the first matching row is read; any further rows with the same time are
                // ignored.
                cursor.moveToNext();
                return cursor.getString(cursor.getColumnIndex("customer_localtime"));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached only for a time that StringUtils.isEmpty accepts, so that case also yields null.
        return str1;
    }

    public List<String> getVoices() {
        Cursor cursor = null;
        try {
            cursor = getInstance().sqliteDB().query("customerfollow",null, null, null, null, null, null);
            // An empty table yields null, not an empty list, so callers must check for null.
            if ((cursor == null) || (cursor.getCount() == 0)) {
                return null;
            }
            List<String> voiceUrls = new ArrayList<>();
            while (cursor.moveToNext()) {
                voiceUrls.add(cursor.getString(cursor.getColumnIndex("customer_localtime")));
            }
            return voiceUrls;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String getVoiceTime(String time) {
        String str1 = null;
        if (!StringUtils.isEmpty(time)) {
            Cursor cursor = null;
            try {
                String selection = "customer_createtime=?";
                String[] selectionArgs = new String[1];
                selectionArgs[0] = time;
                cursor = getInstance().sqliteDB().query("customerfollow", null,selection,selectionArgs,null, null, null);
                if ((cursor == null) || (cursor.getCount() == 0)) {
                    return null;
                }
                cursor.moveToNext();
                return cursor.getString(cursor.getColumnIndex("customer_duration"));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return str1;
    }

    /**
     * A null where clause removes every row in the table.
     */
    public void deleteColums() {
        getInstance().sqliteDB().delete("customerfollow", null, null);
    }

    /**
     * release runs before the field is cleared, and a later getInstance call creates a fresh
     * manager.
     */
    public static void reset() {
        getInstance().release();
        instance = null;
    }
}
