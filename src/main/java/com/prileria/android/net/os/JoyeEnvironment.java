package com.prileria.android.net.os;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * The app's environment: package and version, screen size, storage folders and the "a newer version
 * exists" flag. The Application must call {@link #init(Context)} once before anything reads it.
 */
public enum JoyeEnvironment {
	Instance;

	private Context context;
	private String packageName;
	private String versionName;
	private volatile boolean needUpdate;

	/** Keeps the application context and reads the package name and version name. */
	public void init(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.packageName = this.context.getPackageName();
		try {
			PackageInfo info = this.context.getPackageManager().getPackageInfo(packageName, 0);
			this.versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			this.versionName = null;
		}
		if (this.versionName == null) this.versionName = "";
	}

	/** The application context given to init; used by NetworkHelper. */
	public Context getContext() {
		return requireContext();
	}

	private Context requireContext() {
		if (context == null)
			throw new IllegalStateException("JoyeEnvironment.Instance.init(context) must be called first");
		return context;
	}

	public String getPackageName() {
		requireContext();
		return packageName;
	}

	public String getVersionName() {
		requireContext();
		return versionName;
	}

	private DisplayMetrics metrics() {
		return requireContext().getResources().getDisplayMetrics();
	}

	/** Current screen width in pixels (follows rotation). */
	public int getScreenWidth() {
		return metrics().widthPixels;
	}

	/** Current screen height in pixels (follows rotation). */
	public int getScreenHeight() {
		return metrics().heightPixels;
	}

	/**
	 * The app's own folder on external storage, or its internal files folder when no external
	 * storage is mounted.
	 */
	public File getExternalStorageRoot() {
		Context c = requireContext();
		File root = c.getExternalFilesDir(null);
		if (root == null) root = c.getFilesDir();
		if (!root.exists()) root.mkdirs();
		return root;
	}

	/** A sub folder of {@link #getExternalStorageRoot()}, created when missing. */
	public File getExternalStorageForName(String name) {
		File dir = new File(getExternalStorageRoot(), name);
		if (!dir.exists()) dir.mkdirs();
		return dir;
	}

	/** True once an update check found a newer version on the server. */
	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}
}
