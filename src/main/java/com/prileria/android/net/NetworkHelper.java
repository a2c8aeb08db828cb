package com.prileria.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prileria.android.net.os.JoyeEnvironment;

/**
 * Network state of the device, read from the ConnectivityManager of the context that
 * {@link JoyeEnvironment#init(Context)} was given. Needs the ACCESS_NETWORK_STATE permission.
 */
public class NetworkHelper {
	private static final NetworkHelper INSTANCE = new NetworkHelper();

	public static final String TYPE_NONE = "NONE";

	private NetworkHelper() {
	}

	public static NetworkHelper get() {
		return INSTANCE;
	}

	@SuppressWarnings("deprecation")
	private NetworkInfo activeNetwork() {
		Context context = JoyeEnvironment.Instance.getContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** True when there is an active network that is connected. */
	@SuppressWarnings("deprecation")
	public boolean isConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	/** The active network's type name ("WIFI", "MOBILE", ...), or "NONE" when offline. */
	@SuppressWarnings("deprecation")
	public String getCurrentNetworkType() {
		NetworkInfo info = activeNetwork();
		if (info == null || !info.isConnected()) return TYPE_NONE;
		return info.getTypeName();
	}
}
