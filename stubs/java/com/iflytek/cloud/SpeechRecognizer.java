/* Stand-in for the iFlytek MSC speech SDK's SpeechRecognizer (cloud dictation). There is no cloud
 * here: a test queues the text the next session "recognises" with queueRecognizedText(); the session
 * then ends, on stopListening(), with onEndOfSpeech and one last RecognizerResult holding that text
 * in the SDK's JSON shape. With nothing queued it ends with SpeechError 10118 (no speech), which the
 * app already handles. Like the SDK, it writes the session's audio (silence here) as a WAV file to
 * the asr_audio_path parameter, and calls back on the main thread. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SpeechRecognizer {

    private static final LinkedList<String> QUEUED_TEXTS = new LinkedList<String>();
    private static final int SAMPLE_RATE = 16000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;
    private boolean listening;
    private int session;
    private long startTime;
    private String sessionText;

    /**
     * Queues the text that the next listening session (of a SpeechRecognizer or a RecognizerDialog)
     * will recognise. Texts are used in the order queued, one per session.
     */
    public static void queueRecognizedText(String text) {
        synchronized (QUEUED_TEXTS) {
            QUEUED_TEXTS.add(text);
        }
    }

    /** Takes the next queued text, or null when none is queued. */
    public static String takeRecognizedText() {
        synchronized (QUEUED_TEXTS) {
            return QUEUED_TEXTS.poll();
        }
    }

    /** Builds a final result in the SDK's JSON shape: one word holding the whole text. */
    public static RecognizerResult buildResult(int sn, String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            JSONObject json = new JSONObject().put("sn", sn).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws));
            return new RecognizerResult(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /** Sets one parameter; PARAMS with a null value clears them all. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener recognizerListener) {
        if (listening) {
            return ErrorCode.ERROR_ENGINE_BUSY;
        }
        listening = true;
        listener = recognizerListener;
        startTime = SystemClock.uptimeMillis();
        sessionText = takeRecognizedText();
        final int current = ++session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current == session && listener != null) {
                    listener.onBeginOfSpeech();
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return listening;
    }

    /** Ends capture; the result (or the no-speech error) follows on the main thread. */
    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        saveAudio(SystemClock.uptimeMillis() - startTime);
        final int current = session;
        final String text = sessionText;
        final RecognizerListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != session || target == null) {
                    return;
                }
                target.onEndOfSpeech();
                if (text != null) {
                    target.onResult(buildResult(1, text), true);
                } else {
                    target.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦."));
                }
            }
        });
    }

    /** Ends the session with no result. */
    public void cancel() {
        listening = false;
        session++;
    }

    public boolean destroy() {
        cancel();
        listener = null;
        return true;
    }

    private void saveAudio(long millis) {
        String path = params.get(SpeechConstant.ASR_AUDIO_PATH);
        if (path == null || path.length() == 0) {
            return;
        }
        long ms = Math.max(500, Math.min(millis, 60000));
        int dataLength = (int) (SAMPLE_RATE * 2 * ms / 1000);
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(wavHeader(dataLength));
            out.write(new byte[dataLength]);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /** A 44-byte RIFF header for 16-bit mono PCM. */
    private static byte[] wavHeader(int dataLength) {
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, 36 + dataLength);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, 1);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, SAMPLE_RATE * 2);
        putShort(h, 32, 2);
        putShort(h, 34, 16);
        putAscii(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
