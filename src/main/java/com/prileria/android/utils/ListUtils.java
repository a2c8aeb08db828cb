package com.prileria.android.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

	private ListUtils() {
	}

	/** The list itself, or a new empty (modifiable) list for null. */
	public static <T> List<T> emptyIfNull(List<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}
}
