/* Stand-in for ThinDownloadManager's DownloadRequest (a small replacement of the library, see
 * ThinDownloadManager): what to download, where to, how urgently, and whom to tell. */
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {

    /** Higher-priority requests leave the queue first. */
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    final Uri uri;
    Uri destinationUri;
    Priority priority = Priority.NORMAL;
    DownloadStatusListener listener;
    int id;

    public DownloadRequest(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            throw new IllegalArgumentException("can only download http(s) addresses: " + uri);
        }
        this.uri = uri;
    }

    /** The file to write (a file: Uri or a plain path). */
    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
