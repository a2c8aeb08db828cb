/*
 * Checks a remote service for a newer app version and, when one exists, tells the caller, posts an
 * update-available event and shows a non-cancelable dialog. checkWithDialog stops any earlier
 * check, builds the request parameters for the current environment and starts a background task.
 * Its onData callback keeps the last returned entry in the shared entity field and compares its
 * version with the installed one. The dialog and its button handlers read that same entity. The
 * considerUpdateTime and forceUpdate flags decide whether a recent "don't update" choice
 * suppresses the dialog. onDestroy stops the running task.
 */
package com.quanodex.mingshi.work.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.SilentAsyncTask;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.entity.UpdateEntity;
import com.quanodex.app.communication.excutor.UpdateVersionExcutor2;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.param.UpdateVersionParams2;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.XBEventBuss;
import com.quanodex.mingshi.work.config.Constants;
import com.quanodex.mingshi.work.security.RememberMe;

import java.util.Date;

/**
 * 检测版本更新并弹出更新提示
 * 
 **/
public class UpdateDelegate implements IDestroy {

	private IUpdateState updateStateListener;

	// 检测版本任务
	private SilentAsyncTask<Void, Integer, UpdateEntity> task;
	private String TAG = UpdateDelegate.class.getSimpleName();
	private AlertDialog dialog;
	private Context context;

	@Override
	public void onDestroy() {
		// Stops a check that is still running so its callback cannot open a dialog after the owner
		// is gone.
		TaskUtils.stop(task, TAG);
	}

	public UpdateDelegate(Context context) {
		this.context = context;
		// The dialog is built once and reused, so each new check only replaces its message and
		// buttons.
		dialog = new AlertDialog.Builder(context).setTitle(R.string.update_tips).create();
		dialog.setCancelable(false);// 是否可以通过返回键取消对话框
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 检测是否需要升级，不考虑上次取消更新的时间
	 */
	public void checkWithDialog() {
		// Reset explicitly, so a true value left over from an earlier call does not carry into
		// this check.
		considerUpdateTime = false;
		checkWithDialog(null);
	}

	public void checkWithDialog(boolean considerUpdateTime) {
		this.considerUpdateTime = considerUpdateTime;
		checkWithDialog(null);
	}

	public void checkWithDialog(boolean considerUpdateTime, IUpdateState updateStateListener) {
		this.considerUpdateTime = considerUpdateTime;
		checkWithDialog(updateStateListener);
	}

	public void checkWithDialog(IUpdateState updateStateListener) {
		/** UAT 为正式包时不检测更新 **/
		if ("release".equalsIgnoreCase(Constants.IpServerce.UAT.buildType)) {
			return;
		}
		// Default request parameters; the block below replaces them when the pre-release
		// environment's build type is "release".
		UpdateVersionParams2 param = new UpdateVersionParams2("YOUR_PGYER_APP_KEY",
				"YOUR_PGYER_API_KEY");
		/** 预发布环境 */
		if ("release".equalsIgnoreCase(Constants.IpServerce.PRE.buildType)) {
			param = new UpdateVersionParams2("YOUR_PGYER_PRE_APP_KEY",
					"YOUR_PGYER_PRE_API_KEY");
		}

		this.updateStateListener = updateStateListener;
		// Only one check runs at a time: the previous task is stopped before a new one is created.
		TaskUtils.stop(task, TAG);
		IExecutor<UpdateEntity> excutor = new UpdateVersionExcutor2(param);
		task = new SilentAsyncTaskImpl<UpdateEntity>(excutor, new IDataPopulate<UpdateEntity>() {

			@Override
			public void onData(IExecutor<UpdateEntity> provider, UpdateEntity result) {
				// A null result, a code other than "0" or an empty data list ends the check
				// silently, with no listener callback and no event sent.
				if (result == null || !"0".equals(result.getCode())
						|| CollectionUtils.isEmpty(result.getData())) {
					return;
				}
				// 取最新的版本信息
				entity = result.getData().get(result.getData().size() - 1);

				// The last item of the data is taken as the newest. Versions are compared part by
				// part as numbers, so "1.9.0" before "1.10.0" means an update.
				if (compareVersion(JoyeEnvironment.Instance.getVersionName(),
						entity.getAppVersion()) < 0) {

					if (updateStateListener != null) {
						updateStateListener.needUpdate();
					}
					/** 发送一个升级可用通知 */
					XBEventBuss.UpdateSubject.send(true);
					// Holds the stored time of the last "don't update" choice, with -1 meaning
					// none. The dialog is skipped only when all four conditions hold, for example
					// a cancel 24 hours ago (86,400,000 ms, under the 259,200,000 ms limit) with
					// forceUpdate false.
					Long updateTime = RememberMe.get().getUpdateTime();
					// 需要考虑更新时间、未到提醒间隔且非强制更新时不弹窗
					if (considerUpdateTime
							&& updateTime.longValue() != -1L
							&& new Date().getTime() - updateTime < UPDATETIME
							&& !forceUpdate) {

					} else {
						handleCheckAppVersionResult2();
					}
				} else {
					if (updateStateListener != null) {
						updateStateListener.up2date();
					}

					/** 发送一个升级不可用通知 */
					XBEventBuss.UpdateSubject.send(false);
				}
			}

		}, TAG);
		task.execute();
	}

	/**
	 * Newest version entry from the last successful check, shared by the dialog text and both
	 * button handlers.
	 */
	private UpdateEntity.Entity entity;
	/** 三天以后继续提醒更新 */
	private final long UPDATETIME = 72 * 60 * 60 * 1000;
	/**
	 * When true there is no "don't update" button, the positive button leaves the dialog open and
	 * the three-day wait is ignored.
	 */
	private boolean forceUpdate = true;
	private boolean considerUpdateTime;

	/**
	 * The message is the "new version" label followed by the version, plus the update description
	 * on its own line when it is not empty.
	 */
	private void handleCheckAppVersionResult2() {
		// 需要更新
		StringBuilder builder = new StringBuilder();
		builder.append(context.getResources().getString(R.string.new_version_name)).append(
				entity.getAppVersion());
		if (!StringUtils.isEmpty(entity.getAppUpdateDescription())) {
			builder.append("\n").append(entity.getAppUpdateDescription());
		}

		if (!forceUpdate) {
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.dont_update),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							handleUpdateListener2.onUpdateCancel(entity.getAppVersion());
						}
					}
					);
		}
		dialog.setMessage(builder.toString());
		// The button is added with no listener and its real listener is set on the button view
		// after show(). A click then no longer dismisses the dialog on its own, and getButton only
		// returns the button once the dialog is shown.
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.update_now),
				(DialogInterface.OnClickListener) null);
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleUpdateListener2.onUpdateClick(entity.getAppVersion(), !forceUpdate);
			}
		});
	}

	/** Compares dotted versions part by part, as numbers where both parts are numbers. */
	public static int compareVersion(String a, String b) {
		// Example: "1.2" and "1.2.0" split into 2 and 3 parts. The missing third part counts as
		// "0", so the result is 0.
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			try {
				// A part that is not a number, such as "2a" against "10", falls back to string
				// order. '2' sorts after '1', so the result is positive.
				c = Long.valueOf(x.trim()).compareTo(Long.valueOf(y.trim()));
			} catch (NumberFormatException e) {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	public interface IUpdateState {
		/** 最新版本 */
		void up2date();

		/** 需要更新 */
		void needUpdate();
	}

	private IUpdateListener2 handleUpdateListener2 = new IUpdateListener2() {

		@Override
		public void onUpdateClick(final String version, boolean canCelable) {
			if (canCelable) {
				// The dialog is closed only when it can be canceled, so a forced update stays on
				// screen after the browser opens.
				dialog.dismiss();
			}
			// 更新处理
			RememberMe.get().removeUpdateTime();
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// The download page is the server address plus "app/" plus the entry's shortcut path,
			// opened with a VIEW intent.
			Uri content_url = Uri.parse(Constants.getServer().concat("app/").concat(entity.getAppShortcutUrl()));
			intent.setData(content_url);
			context.startActivity(intent);
		}

		@Override
		public void onUpdateCancel(String version) {
			// The time saved here is what the three-day check in onData compares against.
			RememberMe.get().setUpdateTime(new Date());
			dialog.dismiss();
		}
	};

	public static interface IUpdateListener2 {
		/**
		 * 更新
		 * 
		 * @param Version
		 *            版本号
		 * @param canCelable
		 *            是否可以取消
		 */
		public void onUpdateClick(String Version, boolean canCelable);

		/**
		 * 取消更新
		 */
		public void onUpdateCancel(String data);
	}
}
