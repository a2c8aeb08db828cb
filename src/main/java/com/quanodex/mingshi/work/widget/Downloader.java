/*
 * Copies the body of an HTTP URL into a given file in 1024-byte chunks. It reports progress
 * through an optional IProgress and stops early when the DownloadTask2 passed to start raises its
 * cancel flag. start returns false only when the url or file is missing. Otherwise it connects,
 * logs the response headers, streams the data and closes the output stream, input stream and
 * connection in nested finally blocks, returning true even after a cancel.
 */
package com.quanodex.mingshi.work.widget;

import android.text.TextUtils;
import android.util.Log;

import com.quanodex.mingshi.work.utils.DownloadTask2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class Downloader {
    private static final String TAG = "Downloader";
    private final int BUFFER_SIZE = 1024;
    private String url;
    private IProgress iProgress;
    private File file;

    public interface IProgress {
        void onProgress(int bufferSizeCount);
    }

    /**
     * @param url 下载链接
     * @param file 应该是准备好的空文件 ， 擦。
     */
    public Downloader(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public Downloader(String url, File file, IProgress iProgress) {
        this.url = url;
        this.file = file;
        this.iProgress = iProgress;
    }

    public boolean start(DownloadTask2 task) throws MalformedURLException, FileNotFoundException, Exception {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "url cannot be null");
            return false;
        } else if (file == null) {
            Log.e(TAG, "file cannot be null");
            return false;
        }
        URL url = new URL(this.url);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // Asks the server not to compress the response, so the bytes written are the raw body.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.connect();
        conn.getContentLength();
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        Log.i(TAG, "down url:" + url);
        for (String key : headerFields.keySet()) {
            Log.i(TAG, "header info:" + key + ":" + headerFields.get(key));
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
        is = conn.getInputStream();
        // Opening the stream truncates any existing content of the file.
        fos = new FileOutputStream(file);
        long count = 0;
        byte[] buf = new byte[BUFFER_SIZE];
        int numread = 0;
        long lastRate = 0;
        // numread starts at 0 so the loop is entered. At end of stream read returns -1, which is
        // still added to count (leaving it one below the byte total) but is never written.
        while ((numread != -1)) {
            // The cancel flag is checked before each read, so a cancel leaves a partial file
            // behind.
            if (task.getCancelFlag()) {
                break;
            }
            numread = is.read(buf);
            count += numread;
            // Progress fires each time count passes at least 100000 bytes beyond the last report,
            // and count/10000 is passed. For example, after 98 full reads count is 100352, so the
            // callback receives 10 and lastRate becomes 100352.
            if (count >= (100000 + lastRate)) {
                if (iProgress != null) {
                    iProgress.onProgress((int) (count / 10000f));
                }
                lastRate = count;
            }
            Log.d("downloader", "下载了:" + count);
            if (numread > 0) {
                fos.write(buf, 0, numread);
            }
        }
        } finally {
            // Nested finally blocks ensure that a failing fos.close() still lets the input stream
            // close and the connection disconnect.
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } finally {
                    conn.disconnect();
                }
            }
        }
        return true;
    }
}
