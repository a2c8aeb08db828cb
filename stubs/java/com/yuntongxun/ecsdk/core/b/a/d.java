/* Stand-in for the Yuntongxun IM SDK's obfuscated voice recorder (com.yuntongxun.ecsdk.core.b.a.d) that
 * AudioRecordManager drives: records the microphone with android.media.MediaRecorder (AAC in an MP4
 * container) into the record file, copies it to the voice file when stopped, and then broadcasts
 * AudioRecordManager.recordCompleteAction. Called members only. */
package com.yuntongxun.ecsdk.core.b.a;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;

import com.yuntongxun.ecsdk.core.g.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class d {

    /** Recorder states: a initialising, b prepared, c recording, d error, e stopped. */
    enum a {
        a, b, c, d, e
    }

    /** Sample rates the recorder accepts. */
    static final int[] d_3 = {8000, 11025, 16000, 22050, 44100};

    private static final String TAG = com.yuntongxun.ecsdk.core.d.c.a(d.class);

    private a state = a.a;
    private int sampleRate = 8000;
    private String recordFile;
    private String voiceFile;
    private MediaRecorder recorder;

    /** Current state. */
    a a() {
        return state;
    }

    /** Sets the sample rate. */
    void a(int rate) {
        sampleRate = rate;
    }

    /** Sets the file the microphone is recorded into. */
    void a(String file) {
        recordFile = file;
    }

    /** Sets the file the finished voice is copied to. */
    void b(String file) {
        voiceFile = file;
    }

    /** The largest amplitude since the last call, 0 when not recording. */
    int b() {
        if (state != a.c || recorder == null) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Prepares the recorder; on failure the state becomes a.d. */
    void c() {
        String target = recordFile != null ? recordFile : voiceFile;
        if (target == null) {
            state = a.d;
            return;
        }
        try {
            File parent = new File(target).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setOutputFile(target);
            recorder.prepare();
            state = a.b;
        } catch (IOException | RuntimeException e) {
            com.yuntongxun.ecsdk.core.d.c.d(TAG, "prepare failed: " + e);
            releaseRecorder();
            state = a.d;
        }
    }

    /** Releases the recorder without stopping it first. */
    void d() {
        releaseRecorder();
        if (state != a.d) {
            state = a.e;
        }
    }

    /** Starts recording. */
    void e() {
        if (state != a.b || recorder == null) {
            return;
        }
        try {
            recorder.start();
            state = a.c;
        } catch (RuntimeException e) {
            com.yuntongxun.ecsdk.core.d.c.d(TAG, "start failed: " + e);
            releaseRecorder();
            state = a.d;
        }
    }

    /** Stops recording, copies the record file to the voice file and reports completion. */
    void f() {
        if (state != a.c || recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            com.yuntongxun.ecsdk.core.d.c.d(TAG, "stop failed: " + e);
        }
        state = a.e;
        if (recordFile != null && voiceFile != null && !recordFile.equals(voiceFile)) {
            copy(new File(recordFile), new File(voiceFile));
        }
        Context context = f.i();
        if (context != null && AudioRecordManager.recordCompleteAction != null) {
            Intent intent = new Intent(AudioRecordManager.recordCompleteAction);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (RuntimeException ignored) {
            }
            recorder = null;
        }
    }

    private static void copy(File from, File to) {
        if (!from.exists()) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            com.yuntongxun.ecsdk.core.d.c.d(TAG, "copy failed: " + e);
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
