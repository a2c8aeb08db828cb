package com.quanodex.mingshi.work.hotfix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one named SharedPreferences file (the hot-fix bookkeeping).
 */
public class LocalPreferencesHelper {

	private final SharedPreferences preferences;

	public LocalPreferencesHelper(Context context, String name) {
		this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Stores value under key, replacing any earlier value. */
	public void saveOrUpdate(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	/** The value under key, or null when there is none. */
	public String getString(String key) {
		return preferences.getString(key, null);
	}
}
