package com.prileria.android.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private ToastUtils() {
	}

	/** Shows a short toast; does nothing for a null context or empty text. */
	public static void show(Context context, CharSequence text) {
		if (context == null || StringUtils.isEmpty(text)) return;
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
