/* Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker): a small working replacement.
 * openCamera() starts the system camera intent writing to a new file; openChooser() starts the system
 * chooser between picking an image and the camera. handleActivityResult() picks out its own request
 * codes and hands the picture back as a File (a picked content:// image is copied to the app's cache
 * first). Files live in <cache>/picked/; when the manifest declares a
 * android.support.v4.content.FileProvider with authority <package>.fileprovider
 * (cache-path "picked/"), the camera gets a content:// uri from it, else a file:// uri. */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

public class EasyImage {

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source);

        void onImagePicked(File imageFile, ImageSource source);

        void onCanceled(ImageSource source);
    }

    static final int REQ_SOURCE_CHOOSER = 0x3a01;
    static final int REQ_TAKE_PICTURE = 0x3a02;

    private static final String PREFS = "easyimage_standin";
    private static final String KEY_LAST_PHOTO = "last_photo";

    private EasyImage() {
    }

    public static void openCamera(Activity activity) {
        try {
            activity.startActivityForResult(cameraIntent(activity), REQ_TAKE_PICTURE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void openChooser(Activity activity, String chooserTitle) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(pick, chooserTitle);
        try {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent(activity)});
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.startActivityForResult(chooser, REQ_SOURCE_CHOOSER);
    }

    /**
     * Does nothing for request codes that are not EasyImage's. A chooser result without picked data
     * is the camera's.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_SOURCE_CHOOSER && requestCode != REQ_TAKE_PICTURE) {
            return;
        }
        boolean camera = requestCode == REQ_TAKE_PICTURE || data == null
                || (data.getData() == null && data.getClipData() == null);
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(camera ? ImageSource.CAMERA : ImageSource.GALLERY);
            return;
        }
        if (camera) {
            File photo = lastPhoto(activity);
            if (photo != null && photo.length() > 0) {
                clearLastPhoto(activity);
                callbacks.onImagePicked(photo, ImageSource.CAMERA);
            } else {
                callbacks.onImagePickerError(new IOException("No picture was taken"), ImageSource.CAMERA);
            }
            return;
        }
        try {
            Uri uri = data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri();
            clearLastPhoto(activity);
            callbacks.onImagePicked(toFile(activity, uri), ImageSource.GALLERY);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY);
        }
    }

    /** The file the camera was asked to write for a capture that was then cancelled, or null. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        File photo = lastPhoto(context);
        clearLastPhoto(context);
        return photo != null && photo.exists() ? photo : null;
    }

    private static Intent cameraIntent(Activity activity) throws IOException {
        File photo = new File(pickedDir(activity), "camera_" + UUID.randomUUID() + ".jpg");
        prefs(activity).edit().putString(KEY_LAST_PHOTO, photo.getAbsolutePath()).commit();
        Uri uri = uriFor(activity, photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            List<ResolveInfo> cameras = activity.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : cameras) {
                activity.grantUriPermission(info.activityInfo.packageName, uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        return intent;
    }

    private static Uri uriFor(Context context, File file) {
        String authority = context.getPackageName() + ".fileprovider";
        if (context.getPackageManager().resolveContentProvider(authority, 0) != null) {
            return FileProvider.getUriForFile(context, authority, file);
        }
        return Uri.fromFile(file);
    }

    private static File pickedDir(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }

    /** A file:// uri is used as it is; any other uri is copied into the picked folder. */
    private static File toFile(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(pickedDir(context), "picked_" + UUID.randomUUID() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File lastPhoto(Context context) {
        String path = prefs(context).getString(KEY_LAST_PHOTO, null);
        return path == null ? null : new File(path);
    }

    private static void clearLastPhoto(Context context) {
        prefs(context).edit().remove(KEY_LAST_PHOTO).commit();
    }
}
