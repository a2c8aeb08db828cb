/*
 * Picks and creates the folder for camera output, and formats byte counts as short size strings.
 * The folder goes on external storage only when that storage is mounted and write permission is
 * granted; otherwise it goes under the app's private files directory.
 */
package com.mivarel.localalbumlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;

import java.io.File;
import java.text.DecimalFormat;

public class StorageUtils {

    private static final String PERMISSIONEXTERNALSTORAGESTATE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static DecimalFormat format = new DecimalFormat("#.##");


    public static String getCameraSavePath(Context context) {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                hasExternalStoragePermission(context, PERMISSIONEXTERNALSTORAGESTATE)) {
            dir = new File(Environment.getExternalStorageDirectory(), LocalAlbumSetting.CAMERASAVEPATH);
        } else {
            dir = new File(context.getFilesDir(), LocalAlbumSetting.CAMERASAVEPATH);
        }
        // mkdirs also creates any missing parent folders.
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static boolean hasExternalStoragePermission(Context context, String permission) {
        int perm = context.checkCallingOrSelfPermission(permission);
        return perm == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Uses decimal units (1000, not 1024) with at most two decimals. For example, 1500 gives
     * 0.0015, so "1.5K"; 2,500,000 gives 2.5, then 0.0025, so "2.5M"; the int maximum
     * 2,147,483,647 ends at 2.147, so "2.15G".
     */
    public static String getFitUnitSize(int sizeByte) {
        float size = sizeByte / 1000000f;
        String str;
        if (size < 1) {
            str = format.format(size * 1000).concat("K");
        } else if ((size = size / 1000) < 1) {
            str = format.format(size * 1000).concat("M");
        } else {
            str = format.format(size).concat("G");
        }
        return str;
    }

}
