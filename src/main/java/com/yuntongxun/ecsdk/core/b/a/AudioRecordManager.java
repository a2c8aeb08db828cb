/*
 * Runs one voice recording at a time, with a one-minute limit enforced by an AlarmManager
 * broadcast. startRecord builds a recorder object with both file paths, arms the alarm and hands
 * the timer object a 200 ms value. stopRecord or the timeout broadcast ends the recording. A
 * completion broadcast, or a stop with no recording in progress, delivers the result to the
 * RecordListener, and timedOut decides between onRecordTimeout and onRecordComplete. release
 * unregisters the receiver, quits the looper and drops the singleton, so the next getInstance
 * builds a fresh one.
 */
package com.yuntongxun.ecsdk.core.b.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.core.g.f;
import com.yuntongxun.ecsdk.core.h.i;

public class AudioRecordManager {
    static final String TAG = com.yuntongxun.ecsdk.core.d.c.a(AudioRecordManager.class);

    private static AudioRecordManager instance = null;


    /**
     * Read when the instance is built; the constructor throws if it is null, since the alarm
     * service and the receiver registration need it.
     */
    private Context context = f.i();
    private AlarmManager alarmManager ;
    private AudioRecordReceiver receiver;

    /**
     * Built in the constructor from f.j() plus a suffix, so both names stay null until the first
     * getInstance call.
     */
    public static String recordCompleteAction;
    public static String recordTimeOutAction;

    /**
     * startRecording raises it only from 0 to 1 and stopRecord lowers it or forces it to 0, so it
     * stays 0 or 1.
     */
    private int lockCount = 0;

    /**
     * Reset when a recording starts and set by the timeout broadcast; notifyRecordResult checks
     * it.
     */
    private boolean timedOut = false;

    RecordListener listener;

    /**
     * Looper of the "RecordService" thread; the timer object is built with it.
     */
    private volatile Looper looper;

    private i timer;

    private AudioRecordManager() {

        if (context == null) {
            throw new RuntimeException("mContext has not be null");
        }

        alarmManager = (AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);

        recordTimeOutAction = f.j()
                + ".intent.AUDIO_RECORD_TIME_OUT";

        recordCompleteAction = f.j()
                + ".intent.AUDIO_RECORD_COMPLETE";

        // One receiver handles both actions and stays registered until release.
        IntentFilter intentFilter = new IntentFilter(recordTimeOutAction);
        intentFilter.addAction(recordCompleteAction);

        receiver = new AudioRecordReceiver();
        context.registerReceiver(receiver, intentFilter);

        int bufferSize = 0;
        com.yuntongxun.ecsdk.core.d.c.d(TAG, "[AudioRecordManager - Construction method ] this buffer size : " + bufferSize);

        HandlerThread mHandlerThread = new HandlerThread("RecordService");

        // The thread must be started first; getLooper then waits until its looper is ready.
        mHandlerThread.start();
        looper = mHandlerThread.getLooper();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance and so register only one
     * receiver.
     */
    public synchronized static AudioRecordManager getInstance() {
        if (instance == null)
            instance = new AudioRecordManager();
        return instance;
    }

    final class AudioRecordReceiver extends BroadcastReceiver {

        public AudioRecordReceiver() {

        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null || context == null)
                return;
            // A null action becomes an empty string, so the comparisons below cannot throw.
            String action = "";
            if (intent.getAction() != null)
                action = intent.getAction();
            com.yuntongxun.ecsdk.core.d.c.b(TAG, "[AudioRecordManager - onReceive] action = " + action);
            if (action.equals(recordTimeOutAction)) {
                // A timeout only matters while a recording is counted; it marks timedOut before
                // stopping, so a later result is reported as a timeout.
                if (lockCount != 0) {
                    timedOut = true;
                    stopRecord();
                    cancelAlarm(recordTimeOutAction);
                }
            } else if (recordCompleteAction.equals(action)) {
                notifyRecordResult();
            }

        }
    }

    private void cancelAlarm(String action){
        Intent intent = new Intent(action);
        // AlarmManager.cancel matches on the intent's action and the request code 0, so this
        // removes the alarm set in startRecording.
        PendingIntent p = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(p);
    }

    d recorder;

    /**
     * Called periodically by the record timer; forwards the current amplitude to the listener.
     */
    boolean updateAmplitude() {
        // Forwards only while the recorder reports state d.a.c; the reading is taken modulo 100,
        // so 1234 becomes 34. Returns true in every case.
        if (recorder != null && recorder.a() == d.a.c) {
            double amplitude = recorder.b() % 100;
            if (listener != null) {
                com.yuntongxun.ecsdk.core.d.c.d(TAG, "amplitude: " + amplitude);
                listener.onAmplitudeChanged(amplitude);
            }
        }
        return true;
    }

    private synchronized void startRecording(String voiceFile,String recordVoiceFile) {


        // A second start is ignored unless the previous recorder has reached state d.a.e.
        if (recorder != null && recorder.a() != d.a.e)
            return;

        // With a recording already counted, nothing happens except the log line.
        if (lockCount == 0) {
            timedOut = false;
            // The timer object is made once and reused by later recordings.
            if (timer == null) {
                timer = new i(looper, new c(this));
            }

            recorder = new d();
            recorder.a(d.d_3[4]);
            recorder.a(recordVoiceFile);
            recorder.b(voiceFile);
            recorder.c();

            recorder.e();

            // 60,000 ms limit; the alarm fires at elapsedRealtime plus 60,100 ms.
            long maxRecordTime = 1 * 60 * 1000;

            long triggerAtTime = SystemClock.elapsedRealtime() + maxRecordTime
                    + 100;
            Intent intent = new Intent(recordTimeOutAction);
            PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // ELAPSED_REALTIME counts time asleep but does not wake the device, so the broadcast
            // may arrive late.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                    triggerAtTime, sender);

            if (timer != null)
                timer.a(200L);
            // Raised last, so if a step above throws, lockCount stays 0.
            lockCount++;
        }
        com.yuntongxun.ecsdk.core.d.c.c(TAG, "initRecording mLocks " + lockCount);
    }

    /**
     * Static and does nothing without an instance; the recorder object is dropped without further
     * calls, and the next getInstance registers a new receiver and starts a new thread.
     */
    public static void release() {
        if (instance == null)
            return;

        if (instance.context != null) {
            instance.context.unregisterReceiver(instance.receiver);
            instance.receiver = null;
        }

        if (instance.looper != null) {
            instance.looper.quit();
            instance.looper = null;
        }

        instance.cancelAlarm(AudioRecordManager.recordTimeOutAction);

        instance.recorder = null;
        instance.listener = null;
        instance = null;
    }

    /**
     * A timeout returns early, so timer.a() is skipped on that path; with no listener, only the
     * timer call runs.
     */
    private void notifyRecordResult() {
        if (listener != null) {
            if (timedOut) {
                com.yuntongxun.ecsdk.core.d.c.d(TAG, "timeout: " + 1 * 60 * 1000);
                listener.onRecordTimeout();
                return;
            }
            com.yuntongxun.ecsdk.core.d.c.d(TAG, "record complete");
            listener.onRecordComplete();
        }
        if (timer != null)
            timer.a();
    }

    public final void setListener(RecordListener listener) {
        this.listener = listener;
    }


    public final void startRecord(String voiceFile,String recordVoiceFile) {
        startRecording(voiceFile,recordVoiceFile);
    }

    /**
     * In state d.a.c, the count drops and at 0 the recorder is finished, dropped and its alarm
     * cancelled, without notifying. Otherwise any recorder gets d(), the count is forced to 0 and
     * the listener is notified at once.
     */
    public final synchronized void stopRecord() {
        if (recorder != null && recorder.a() == d.a.c) {
            lockCount--;
            com.yuntongxun.ecsdk.core.d.c.c(TAG, "stopRecord mLocks " + lockCount);
            if (lockCount == 0) {
                recorder.f();
                recorder.d();
                recorder = null;

                cancelAlarm(recordTimeOutAction);
            }
        } else {
            if (recorder != null) {
                recorder.d();
            }
            lockCount = 0;
            notifyRecordResult();
        }
    }

    /**
     * Results delivered through the receiver arrive on the main thread, since it is registered
     * without a handler; results from stopRecord arrive on the caller's thread.
     */
    public interface RecordListener {
        void onRecordComplete();

        void onAmplitudeChanged(double amplitude);

        void onRecordTimeout();
    }
}
