/* Stand-in for the imgselector library's ImageSelector (io.github.lijunguan.imgselector): a small
 * working replacement on the system picker. startSelect() opens the system image picker (several at
 * once in multi mode), offered beside the camera when showCamera is set; handleResultPic() picks out
 * its own request code and hands OnImageSelectorListener the file paths of the whole selection: the
 * checked items given before, then the new pictures, at most maxCount. Picked content:// images are
 * copied to <cache>/picked/ (the camera writes there too, through the FileProvider with authority
 * <package>.fileprovider when the manifest declares it, else a file:// uri). The
 * toolbar colour and grid columns of the library's own screen have no use with the system picker. */
package io.github.lijunguan.imgselector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageSelector {
    public static final int SINGLE_MODE = 0;
    public static final int MULTI_MODE = 1;
    public static final int REQUEST_SELECT_IMAGE = 0x3a11;

    private static ImageSelector instance;

    private int selectModel = MULTI_MODE;
    private int maxCount = 9;
    private int gridColumns = 3;
    private boolean showCamera;
    private int toolbarColor;
    private ArrayList<String> checkedItems = new ArrayList<String>();
    private File cameraFile;
    private Context appContext;

    private ImageSelector() {
    }

    public static synchronized ImageSelector getInstance() {
        if (instance == null) {
            instance = new ImageSelector();
        }
        return instance;
    }

    public ImageSelector setSelectModel(int selectModel) {
        this.selectModel = selectModel;
        return this;
    }

    public ImageSelector setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImageSelector setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
        return this;
    }

    public ImageSelector setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /** The paths already selected; null means none. */
    public ImageSelector setCheckedItem(ArrayList<String> checkedItems) {
        this.checkedItems = checkedItems == null ? new ArrayList<String>() : new ArrayList<String>(checkedItems);
        return this;
    }

    public ImageSelector setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
        return this;
    }

    public void startSelect(Activity activity) {
        activity.startActivityForResult(buildIntent(activity), REQUEST_SELECT_IMAGE);
    }

    public void startSelect(Fragment fragment) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity()), REQUEST_SELECT_IMAGE);
    }

    /**
     * Does nothing for other request codes or a cancelled pick. Reports an error when nothing could
     * be read.
     */
    public void handleResultPic(int requestCode, int resultCode, Intent data, OnImageSelectorListener listener) {
        if (requestCode != REQUEST_SELECT_IMAGE || resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        ArrayList<String> picked = new ArrayList<String>();
        try {
            List<Uri> uris = new ArrayList<Uri>();
            if (data != null && data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                picked.add(toFile(appContext, uri).getAbsolutePath());
            }
            if (uris.isEmpty() && cameraFile != null && cameraFile.length() > 0) {
                picked.add(cameraFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onSelectError();
            return;
        } finally {
            cameraFile = null;
        }
        if (picked.isEmpty()) {
            listener.onSelectError();
            return;
        }
        ArrayList<String> selection = new ArrayList<String>();
        if (selectModel == MULTI_MODE) {
            selection.addAll(checkedItems);
        }
        for (String path : picked) {
            if (!selection.contains(path)) {
                selection.add(path);
            }
        }
        int limit = selectModel == MULTI_MODE ? Math.max(1, maxCount) : 1;
        while (selection.size() > limit) {
            selection.remove(selection.size() - 1);
        }
        checkedItems = new ArrayList<String>(selection);
        listener.onImageSelect(selection);
    }

    private Intent buildIntent(Activity activity) {
        appContext = activity.getApplicationContext();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectModel == MULTI_MODE);
        cameraFile = null;
        if (!showCamera) {
            return pick;
        }
        Intent chooser = Intent.createChooser(pick, null);
        try {
            cameraFile = new File(pickedDir(activity), "camera_" + UUID.randomUUID() + ".jpg");
            Uri uri = uriFor(activity, cameraFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(camera, 0)) {
                    activity.grantUriPermission(info.activityInfo.packageName, uri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
        } catch (IOException e) {
            e.printStackTrace();
            cameraFile = null;
        }
        return chooser;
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
        if (context == null) {
            throw new IOException("No context to read " + uri);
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
}
