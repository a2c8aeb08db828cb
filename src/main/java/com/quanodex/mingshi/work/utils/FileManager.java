/*
 * Process-wide singleton giving the external storage directories the app uses: the root, a capture
 * folder and an update folder, each resolved through JoyeEnvironment. onCreate must run before
 * get, which throws UnsupportedOperationException otherwise.
 */
package com.quanodex.mingshi.work.utils;

import com.prileria.android.net.os.JoyeEnvironment;

import java.io.File;

public class FileManager {

    private static volatile FileManager instance;

    private final static String CAPTURE = "Capture";
    private final static String UPDATE = "Update";

    private FileManager() {
    }

    public static void onCreate() {

        // Double-checked locking on a volatile field; repeated onCreate calls keep the first
        // instance.
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager();
                }
            }
        }

    }

    public static FileManager get() {
        if (instance == null) throw new UnsupportedOperationException("FileManager un -regist");
        return instance;
    }

    public File getRootFile() {
        return JoyeEnvironment.Instance.getExternalStorageRoot();
    }

    public File getCaptureFile() {
        return JoyeEnvironment.Instance.getExternalStorageForName(CAPTURE);
    }

    /**
     * DownloadTask2 places downloaded APK files in this directory.
     */
    public File getUpdateFile() {
        return JoyeEnvironment.Instance.getExternalStorageForName(UPDATE);
    }
}
