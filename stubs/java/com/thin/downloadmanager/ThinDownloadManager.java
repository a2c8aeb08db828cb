/* Stand-in for the ThinDownloadManager library (not served by a registry): a small working
 * downloader over HttpURLConnection. Requests run on a pool of threadCount threads, higher priority
 * first; each is written to "<destination>.part" and renamed when complete. The listener hears about
 * progress, completion and failure on the main thread, as with the library. */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs each added request as a Task on a priority-ordered pool: higher Priority first and, within
 * one priority, in the order added, because compareTo falls back to the add sequence. A task makes
 * a single attempt with 30-second timeouts, unlike the library, whose requests can retry under a
 * retry policy. It streams into a .part file, posts progress only when the whole percentage
 * changes, and then moves the file into place. A non-2xx answer is reported with its HTTP status,
 * file trouble with 1001, and a broken connection or a release() interruption with 1002.
 */
public class ThinDownloadManager {

    /** The download could not be written to its destination. */
    private static final int ERROR_FILE = 1001;
    /** The connection failed or broke off. */
    private static final int ERROR_CONNECTION = 1002;

    private static final int TIMEOUT_MILLIS = 30 * 1000;

    private final ThreadPoolExecutor pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final AtomicLong sequence = new AtomicLong();

    public ThinDownloadManager(int threadCount) {
        int threads = Math.max(1, threadCount);
        pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
    }

    /** Queues the request and returns its id (as passed to the listener). */
    public int add(DownloadRequest request) {
        if (request.destinationUri == null) {
            throw new IllegalArgumentException("the request has no destination");
        }
        request.id = nextId.getAndIncrement();
        pool.execute(new Task(request, sequence.getAndIncrement()));
        return request.id;
    }

    /** Stops the running downloads and drops the queued ones. */
    public void release() {
        pool.shutdownNow();
    }

    private final class Task implements Runnable, Comparable<Task> {
        private final DownloadRequest request;
        private final long order;

        Task(DownloadRequest request, long order) {
            this.request = request;
            this.order = order;
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.request.priority.ordinal() - request.priority.ordinal();
            return byPriority != 0 ? byPriority : (order < other.order ? -1 : (order == other.order ? 0 : 1));
        }

        @Override
        public void run() {
            String path = request.destinationUri.getPath();
            File target = new File(path != null ? path : request.destinationUri.toString());
            File part = new File(target.getPath() + ".part");
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
                conn.setConnectTimeout(TIMEOUT_MILLIS);
                conn.setReadTimeout(TIMEOUT_MILLIS);
                int status = conn.getResponseCode();
                if (status < 200 || status >= 300) {
                    failed(status, "HTTP " + status + " " + conn.getResponseMessage());
                    return;
                }
                long total = conn.getContentLengthLong();
                File dir = target.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    failed(ERROR_FILE, "cannot create " + dir);
                    return;
                }
                InputStream in = conn.getInputStream();
                OutputStream out;
                try {
                    out = new FileOutputStream(part);
                } catch (IOException e) {
                    in.close();
                    failed(ERROR_FILE, e.getMessage());
                    return;
                }
                try {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new IOException("download stopped");
                        }
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                progress(total, percent);
                            }
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                if (target.exists() && !target.delete() || !part.renameTo(target)) {
                    failed(ERROR_FILE, "cannot write " + target);
                    return;
                }
                if (total <= 0) {
                    progress(target.length(), 100);
                }
                complete();
            } catch (IOException e) {
                part.delete();
                failed(ERROR_CONNECTION, e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void progress(final long total, final int percent) {
            final DownloadStatusListener l = request.listener;
            if (l != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onProgress(request.id, total, percent);
                    }
                });
            }
        }

        private void complete() {
            final DownloadStatusListener l = request.listener;
            if (l != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onDownloadComplete(request.id);
                    }
                });
            }
        }

        private void failed(final int code, final String message) {
            final DownloadStatusListener l = request.listener;
            if (l != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onDownloadFailed(request.id, code, message);
                    }
                });
            }
        }
    }
}
