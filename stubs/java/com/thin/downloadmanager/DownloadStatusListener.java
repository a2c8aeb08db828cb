/* Stand-in for ThinDownloadManager's DownloadStatusListener (a small replacement of the library,
 * see ThinDownloadManager): the callbacks of one download, called on the main thread. */
package com.thin.downloadmanager;

public interface DownloadStatusListener {

    void onDownloadComplete(int id);

    /** errorCode is the HTTP status for an error answer, or ThinDownloadManager's own code. */
    void onDownloadFailed(int id, int errorCode, String errorMessage);

    /** progress is the percentage done (0-100); totalBytes is -1 while unknown. */
    void onProgress(int id, long totalBytes, int progress);
}
