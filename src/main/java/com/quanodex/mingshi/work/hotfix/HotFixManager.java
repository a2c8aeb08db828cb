/*
 * Downloads hot-fix patch files and loads them into a PatchManager, all through one singleton.
 * initAndFix must run first: it stores the app's versionName and creates the PatchManager with it,
 * and both comparePath and addPatch use these. comparePath compares a remote PatchBean with the
 * one saved in preferences and calls downloadAndLoad when a newer patch fits this app version. On
 * a finished download, the file is added as a patch, the bean is saved as JSON, the file is
 * deleted and the listener is told the outcome. release drops the download manager, and the next
 * download creates a new one.
 */
package com.quanodex.mingshi.work.hotfix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.euler.andfix.patch.PatchManager;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import com.quanodex.mingshi.work.utils.UpdateDelegate;

import java.io.File;
import java.io.IOException;

public class HotFixManager {
	/**
	 * Stays null until initAndFix succeeds. Before that, comparePath throws inside its try block
	 * and ends in onPatchFailed.
	 */
	public String VERSION_NAME;
	private static final String TAG = "AndFix";
	/**
	 * Number of download threads given to ThinDownloadManager.
	 */
	private static final int THREAD_COUNT = 3;
	private PatchManager mPatchManager;
	private static HotFixManager hotFixManager = new HotFixManager();
	private ThinDownloadManager mDownloadManager;
	/**
	 * Created lazily by whichever of downloadAndLoad or comparePath runs first.
	 */
	private LocalPreferencesHelper mLocalPreferencesHelper;
	private OnPatchListener onPatchListener;



	private HotFixManager() {
	}

	public static HotFixManager getIns() {
		return hotFixManager;
	}

	public void initAndFix(Context context) {
		try {
			PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(context
					.getPackageName(), 0);
			VERSION_NAME = mPackageInfo.versionName;
			mPatchManager = new PatchManager(context);
			// PatchManager is initialised with the current app version before any stored patches
			// are loaded.
			mPatchManager.init(VERSION_NAME);
			mPatchManager.loadPatch();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载patch
	 */
	public void addPatch(String path) throws IOException {
		mPatchManager.addPatch(path);
	}

	/**
	 * 下载补丁
	 */
	public void downloadAndLoad(final Context context, final PatchBean bean, String
			downloadUrl) {
		if (mLocalPreferencesHelper == null) {
			mLocalPreferencesHelper = new LocalPreferencesHelper(context, SPConst.SP_NAME);
		}
		Uri downloadUri = Uri.parse(downloadUrl);
		// The patch file is written to the external storage root under bean.url; for example,
		// "a.apatch" becomes root/a.apatch.
		Uri destinationUri = Uri.parse(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + bean.url);
		DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
				.setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
				.setDownloadListener(new DownloadStatusListener() {
					@Override
					public void onDownloadComplete(int id) {
						try {
							String patchFileString = Environment.getExternalStorageDirectory()
									.getAbsolutePath() + File.separator + bean.url;
							// The patch is added before the bean is saved, so the stored record
							// changes only if addPatch does not throw, and comparePath will not
							// fetch that patch again.
							addPatch(patchFileString);
							String json = GsonUtils.getInstance().parse(bean);
							mLocalPreferencesHelper.saveOrUpdate(SPConst.PATH_INFO, json);
							Log.d(TAG, "apatch:" + patchFileString + " added.");
							File patchFile = new File(patchFileString);
							if (patchFile.exists()) {
								//补丁已加载，删除下载的文件
								boolean result = new File(patchFileString).delete();
								if (!result) {
									Log.e(TAG, patchFileString + " delete fail");
								}
							}
							if (onPatchListener != null) {
								onPatchListener.onPatchSuccess();
							}
						} catch (IOException e) {
							Log.e(TAG, "", e);
							if (onPatchListener != null) {
								onPatchListener.onPatchFailed();
							}
						}catch (Throwable e){
							Log.e(TAG, "", e);
							if (onPatchListener != null) {
								onPatchListener.onPatchFailed();
							}
						}
					}

					@Override
					public void onDownloadFailed(int id, int errorCode, String errorMessage) {
						Log.e(TAG, "onDownloadFailed");
						if (onPatchListener != null) {
							onPatchListener.onPatchFailed();
						}
					}

					@Override
					public void onProgress(int id, long totalBytes, int progress) {
						Log.e(TAG, "progress:" + progress);
						if (onPatchListener != null) {
							onPatchListener.onPatchProgress(progress);
						}
					}
				});
		// Created on first use, and again after release has set it to null.
		if (mDownloadManager == null) {
			mDownloadManager = new ThinDownloadManager(THREAD_COUNT);
		}
		mDownloadManager.add(downloadRequest);
	}

	/**
	 * 比对版本和补丁信息
	 */
	public void comparePath(Context context, PatchBean remoteBean) {
		if (mLocalPreferencesHelper == null) {
			mLocalPreferencesHelper = new LocalPreferencesHelper(context, SPConst.SP_NAME);
		}
		String pathInfo = mLocalPreferencesHelper.getString(SPConst.PATH_INFO);
		try {
			PatchBean localBean = GsonUtils.getInstance().parseIfNull(PatchBean.class, pathInfo);
			// A download starts only when the remote bean targets this app version and either
			// nothing is saved while the remote has a patch version, or the saved bean has the
			// same app version and compareVersion(local, remote) is negative.
			if (VERSION_NAME.equals(remoteBean.appVersion) &&
					(  (localBean == null && !TextUtils.isEmpty(remoteBean.patchVersion)) || (localBean.appVersion.equals(remoteBean.appVersion) &&
						(UpdateDelegate.compareVersion(localBean.patchVersion, remoteBean.patchVersion) < 0)) )) {
				if (onPatchListener != null) {
					onPatchListener.onPatchStart();
				}
				// A url that begins with "http" is used as given; any other url gets URL_PREFIX in
				// front.
				downloadAndLoad(context, remoteBean, remoteBean.url.startsWith("http") ?
						remoteBean.url : SPConst.URL_PREFIX + remoteBean
						.url);
				// Returning here means the failure callback below only fires when no download was
				// started.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no patch is needed or when the comparison throws.
		if(onPatchListener != null){
			onPatchListener.onPatchFailed();
		}
	}

	public void setOnPatchListener(OnPatchListener onPatchListener) {
		this.onPatchListener = onPatchListener;
	}


	/**
	 * 补丁加载回调接口
	 */
	public interface OnPatchListener {
		void onPatchStart();

		void onPatchProgress(int progress);

		/**
		 * 补丁下载并加载成功
		 */
		void onPatchSuccess();

		/**
		 * 补丁下载失败或者没有需要加载的补丁
		 */
		void onPatchFailed();
	}

	/**
	 * Errors from release are swallowed, and the field is cleared either way.
	 */
	public void release(){
		if (mDownloadManager != null){
			try {
				mDownloadManager.release();
			}catch (Exception e){
				e.printStackTrace();
			}
			mDownloadManager = null;
		}
	}

}
