package com.quanodex.mingshi.work.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanodex.mingshi.work.ManagerApplication;

/**
 * String settings kept in the app's shared preferences file.
 */
public class SpUtil {
    private static final String FILE_NAME = "mingshi_sp";

    private static SharedPreferences sp() {
        return ManagerApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * The stored value, or defValue when none is stored.
     */
    public static String get(String key, String defValue) {
        return sp().getString(key, defValue);
    }
}
