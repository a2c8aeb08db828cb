package com.quanodex.mingshi.work.hotfix;

import com.google.gson.Gson;

/**
 * JSON conversion of the hot-fix records (PatchBean) kept in the preferences.
 */
public class GsonUtils {

	private static final GsonUtils INSTANCE = new GsonUtils();

	private final Gson gson = new Gson();

	private GsonUtils() {
	}

	public static GsonUtils getInstance() {
		return INSTANCE;
	}

	/** The object as JSON. */
	public String parse(Object object) {
		return gson.toJson(object);
	}

	/** The object read from json, or null when json is null or empty. */
	public <T> T parseIfNull(Class<T> type, String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		return gson.fromJson(json, type);
	}
}
