package com.quanodex.mingshi.work.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers for views, the soft keyboard, bitmaps, files and strings.
 */
public class CommonUtil {

    /**
     * Key under which {@link #getSHA256Sign()} keeps the time it signed.
     */
    public static final String SIGN_TIME_KEY = "curr_time";

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the soft keyboard of whatever has the focus in the activity.
     */
    public static void hideSoftKeyboard(Context context, Activity activity) {
        if (context == null || activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Sets the text and puts the cursor at its end.
     */
    public static void setEditTextContent(EditText editText, String content) {
        editText.setText(content);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Decodes the picture file sampled down so that it is about reqWidth x reqHeight (never
     * smaller than asked, by a power-of-two sample size). Null if the file cannot be decoded.
     */
    public static Bitmap getProperBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (options.outWidth > 0 && options.outHeight > 0 && reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap turned clockwise by degree; the same bitmap when degree is 0 or it is null.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * The centred square of the bitmap.
     */
    public static Bitmap cutBmp(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        if (w == h) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
    }

    /**
     * Scales the bitmap, keeping its shape, so that its shorter side is size pixels.
     *
     * @param recycleSource whether to recycle the source once scaled
     */
    public static Bitmap zoomImage(Bitmap bitmap, int size, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = (float) size / Math.min(w, h);
        int nw = Math.max(1, Math.round(w * scale));
        int nh = Math.max(1, Math.round(h * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * The picture as JPEG bytes ready to upload: decoded at most 1280 pixels a side, turned
     * upright by its EXIF orientation. Null if the file cannot be decoded.
     */
    public static InputStream getPicInputStream(Context context, File file) {
        Bitmap bitmap = getProperBitmap(file.getAbsolutePath(), 1280, 1280);
        if (bitmap == null) {
            return null;
        }
        bitmap = rotateBitmap(UserFaceHelper.getImageDegree(file.getAbsolutePath()), bitmap);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        bitmap.recycle();
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * A voice length in milliseconds as shown beside a voice message: 8'' or 1'05''.
     */
    public static String formatVoiceTime(long millis) {
        long seconds = Math.max(0, Math.round(millis / 1000.0));
        if (seconds < 60) {
            return seconds + "''";
        }
        long s = seconds % 60;
        return (seconds / 60) + "'" + (s < 10 ? "0" : "") + s + "''";
    }

    /**
     * Joins the non-empty parts with " | ".
     */
    public static String divideStringByLine(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part == null || part.trim().length() == 0) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Joins the parts with commas, e.g. "a,b,c".
     */
    public static StringBuilder divideStringByComma(String[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(parts[i]);
            }
        }
        return sb;
    }

    /**
     * Deletes the directory (or file) and everything in it. True if nothing is left.
     */
    public static boolean deleteDir(String path) {
        return path == null || deleteDir(new File(path));
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /**
     * Opens the system installer for the downloaded APK.
     */
    public static void installApk(Context context, File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            // A file:// uri cannot leave the app on Android 7+; the content uri of the app's
            // FileProvider ("<package>.fileprovider") is used there.
            Uri uri = android.support.v4.content.FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Signs a request: takes the current time in milliseconds, keeps it in SpUtil under
     * {@link #SIGN_TIME_KEY} (sent along as the time header) and returns the lower-case hex
     * SHA-256 of that time followed by the user's token.
     */
    public static String getSHA256Sign() {
        String time = String.valueOf(System.currentTimeMillis());
        SpUtil.put(SIGN_TIME_KEY, time);
        String token = "";
        try {
            token = AppHelper.getIUser().getToken();
        } catch (NullPointerException ignored) {
        }
        return sha256Hex(time + (token == null ? "" : token));
    }

    /**
     * Lower-case hex SHA-256 of the UTF-8 text.
     */
    public static String sha256Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The value of a {@code <meta-data>} entry of the application in the manifest, as a string;
     * null when it is missing.
     */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(metaKey);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
