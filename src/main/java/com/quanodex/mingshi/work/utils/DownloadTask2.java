/*
 * Downloads an APK from the server's release endpoint in the background and installs it when done.
 * Progress shows in an ongoing custom notification with a cancel button. onPreExecute builds the
 * notification and registers a receiver for the cancel broadcast. doInBackground writes the file
 * through Downloader, whose progress callbacks are published to the UI thread. onPostExecute then
 * installs the file or shows an error. finishFlag and cancelFlag are shared between the receiver
 * and the task lifecycle. FileManager must be initialised before the task runs.
 */
package com.quanodex.mingshi.work.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.config.Constants;
import com.quanodex.mingshi.work.widget.Downloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;

/**
 * 文件下载任务
 */
public class DownloadTask2 extends AsyncTask<String, Integer, Boolean> {

    private final String FILE_SUFFIX = ".apk";

    /**
     * Fixed at construction from Constants; the argument passed to execute only names the local
     * file and does not change this URL.
     */
    private String url = Constants.getServer() + "appRelease/appController/download?name=" + Constants.appupdateId;
    private Context context;

    private RemoteViews remoteView;
    private CancelReceiver cancelReceiver;//接收通知中的取消事件
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private Downloader downloader;

    /**
     * The same action string is used for the button's PendingIntent and for the receiver's
     * IntentFilter, so the two must stay identical.
     */
    private final String ACTION_CANCEL_DOWNLOAD = "action_cancel_download";
    private final String REQUEST_KEY_CANCEL_DOWNLOAD = "request_key_cancel_download";

    private boolean cancelFlag;
    /**
     * Set in onPostExecute; the receiver checks it so a late cancel click does not cancel an
     * already finished task.
     */
    private boolean finishFlag;//是否下载完（完成或者主动取消了）
    private FinishListener finishListener;
    private File apkFile;

    public DownloadTask2(Context context) {
        super();
        this.context = context;
    }

    public DownloadTask2(Context context, FinishListener finishListener) {
        super();
        this.context = context;
        this.finishListener = finishListener;

    }

    public FinishListener getFinishListener() {
        return finishListener;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.initNotification();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the figure Downloader passed to onProgress, -1 when the size is unknown.
        this.updateProgress(values[0]);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // The target is built as package name + "_" + params[0] + ".apk" in the update directory;
        // for example params[0] "2" in package "p" gives "p_2.apk".
        apkFile = new File(FileManager.get().getUpdateFile(), new StringBuffer(JoyeEnvironment.Instance.getPackageName()).append("_").append(params[0]).append(FILE_SUFFIX).toString());
        downloader = new Downloader(url, apkFile,
                new Downloader.IProgress() {

                    @Override
                    public void onProgress(int process) {
                        publishProgress(Integer.valueOf(process));
                    }
                });
        boolean result;
        try {
            // Downloader receives this task as an argument; any exception it throws is printed and
            // turned into a false result.
            result = downloader.start(this);
        } catch (MalformedURLException e) {
            result = false;
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            result = false;
            e.printStackTrace();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Marked finished before the listener runs, so a cancel click arriving afterwards only
        // dismisses the notification.
        finishFlag = true;

        if (finishListener != null) {
            finishListener.onFinish(result.booleanValue());
        }
        if (result) {
            // On success the APK is installed, the notification removed and the receiver
            // unregistered. On failure the notification stays with an error text, and the receiver
            // stays registered so the cancel button can still dismiss it.
            CommonUtil.installApk(context, apkFile);
            mNotificationManager.cancel(NOTIFY_ID);
            context.unregisterReceiver(cancelReceiver);
        } else {
            mNotification.contentView.setTextViewText(R.id.tv_progress, context.getString(R.string.download_err));
            mNotificationManager.notify(NOTIFY_ID, mNotification);
        }
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        // Only the listener is informed here; when cancellation came from the notification, the
        // receiver has already removed the notification and unregistered itself.
        super.onCancelled(aBoolean);
        if (finishListener != null) {
            finishListener.onFinish(false);
        }
    }


    /**
     * 更新进度
     *
     * @param process 进度，-1 表示大小未知
     */
    private void updateProgress(int process) {
        RemoteViews contentview = mNotification.contentView;
        if (process == -1) {
            contentview.setTextViewText(R.id.tv_progress, "未知大小");
        } else {
            Log.d("downloader", "下载了----------:" + process);
            // The figure is divided by 100 for display: a progress value of 250 shows as 2.5
            // followed by the mb string.
            contentview.setTextViewText(R.id.tv_progress,
                    new StringBuffer().append(process / 100.0f).append(context.getString(R.string.mb)).toString());
        }
        // Re-posting under the same ID replaces the existing notification rather than adding a new
        // one.
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * 显示下载进度通知
     */
    private void initNotification() {
        //自定义内容布局的视图
        remoteView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
        //指定个性化视图中的内容
        remoteView.setTextViewText(R.id.name, context.getString(R.string.apk_is_downloading));
        remoteView.setTextViewText(R.id.tv_progress, new StringBuffer().append(0).append(context.getString(R.string.mb)).toString());
        // Progress bar has a maximum of 100 and starts at 0, not indeterminate.
        remoteView.setProgressBar(R.id.progressbar, 100, 0, false);
        mNotificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The button broadcasts ACTION_CANCEL_DOWNLOAD with the request key set to true, which
        // CancelReceiver requires before acting.
        remoteView.setOnClickPendingIntent(R.id.cancel_action, PendingIntent.getBroadcast(context, 0, new Intent(ACTION_CANCEL_DOWNLOAD).putExtra(REQUEST_KEY_CANCEL_DOWNLOAD, true), 0));
        //定义通知栏展现的内容信息

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // setOngoing keeps the notification from being swiped away, so the cancel button or the
        // task's completion removes it.
        mNotification = mBuilder.setSmallIcon(R.drawable.appicon).
                setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.appicon))
                .setTicker(context.getString(R.string.start_download)).setWhen(System.currentTimeMillis())
                .setContent(remoteView)
                .setOngoing(true)
                .build();
        //注册广播接收，监听
        cancelReceiver = new CancelReceiver();
        // The receiver is registered before the notification is shown, so the cancel button works
        // as soon as it appears.
        context.registerReceiver(cancelReceiver, new IntentFilter(ACTION_CANCEL_DOWNLOAD));
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * One ID is shared by every notify and cancel call, so all updates target the same
     * notification.
     */
    private static final int NOTIFY_ID = 0;

    // 注册接收点击通知栏取消下载的响应
    private class CancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without the key set to true are ignored.
            if (intent.getBooleanExtra(REQUEST_KEY_CANCEL_DOWNLOAD, false)) {
                // 取消通知栏
                mNotificationManager.cancel(NOTIFY_ID);
                cancelFlag = true;
                // 停止下载
                DownloadTask2.this.context.unregisterReceiver(cancelReceiver);
                if (!finishFlag) {
                    // cancel(true) may interrupt the background thread; the task then ends in
                    // onCancelled, which reports false to the listener.
                    DownloadTask2.this.cancel(true);
                }
            }

        }
    }

    public interface FinishListener {
        public void onFinish(boolean result);
    }

    /**
     * True once the user has pressed cancel in the notification, even if the download had already
     * finished.
     */
    public boolean getCancelFlag() {
        return cancelFlag;
    }

}
