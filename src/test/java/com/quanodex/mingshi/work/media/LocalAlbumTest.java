/*
 * Drives the local album picker under Robolectric against a fake media store. A content provider
 * registered for the "media" authority serves picture and video rows from static lists, and each
 * test opens the album from the logged-in main screen through LocalAlbumSelector. The tests check
 * the grid's count (a camera cell plus one cell per row whose file exists), the folder dialog, the
 * choice limit and its toast, the preview, the camera intent's output folder, and the paths handed
 * back through handleResult. The static rows and the album's settings outlive a test, so each test
 * clears pictures itself and forgetTheAlbum resets the rest afterwards.
 */
package com.quanodex.mingshi.work.media;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivarel.localalbumlibrary.core.LocalAlbumContextHolder;
import com.mivarel.localalbumlibrary.core.LocalAlbumSelector;
import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.quanodex.mingshi.work.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocalAlbumTest extends MediaSteps {

    /** The device's media store: its picture rows (id, path, orientation, size) and video rows (id, path, size); no thumbnails. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Static, so rows set by one test stay for the next unless cleared: pictures are cleared
         * by each test before filling, videos after each test.
         */
        static final List<Object[]> pictures = new ArrayList<>();
        static final List<Object[]> videos = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller asks for and each row is added as it
            // stands, so a row's values must line up with the album's projection; MatrixCursor
            // rejects a row whose length differs from the column count.
            MatrixCursor cursor = new MatrixCursor(columns);
            if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                for (Object[] row : pictures) cursor.addRow(row);
            }
            // Any other URI, thumbnail tables included, gets an empty cursor with the requested
            // columns.
            if (MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                for (Object[] row : videos) cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The album keeps its model and its limit for later launches; this test's are not left to others. */
    @After
    public void forgetTheAlbum() {
        LocalAlbumContextHolder.getIns().setModel(null);
        MediaStoreRows.videos.clear();
        // MAXCHECKITEMNUM is static, so it is put back to 6 for later tests.
        LocalAlbumSetting.MAXCHECKITEMNUM = 6;
    }

    private static List<String> shown(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only children the list has laid out are read, not every adapter item; each becomes its
        // texts joined by single spaces, so a folder row reads "Camera 2张".
        for (int i = 0; i < list.getChildCount(); i++) out.add(String.join(" ", texts(list.getChildAt(i))));
        return out;
    }

    /** Ticks the grid's picture once its thumbnail has loaded (the box is enabled only then). */
    private static void tick(RecyclerView grid, int position) throws Exception {
        // The position counts laid-out children, starting from the first visible cell.
        View box = grid.getChildAt(position).findViewById(R.id.checkBox);
        waitUntil(box::isEnabled);
        box.performClick();
    }

    private static String buttons(Activity album) {
        // Both labels joined by a space: "预览 发送" with nothing chosen, "预览(2) 发送(2/2)" with two
        // chosen against a limit of two.
        return ((TextView) album.findViewById(R.id.preview)).getText() + " " + ((TextView) album.findViewById(R.id.sendButton)).getText();
    }

    @Test
    public void picturesAreChosenByFolderPreviewedAndHandedBackToTheScreenThatAsked() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File a = picture(new File(storage, "DCIM/Camera"), "a.jpg");
        File b = picture(new File(storage, "DCIM/Camera"), "b.jpg");
        File c = picture(new File(storage, "Pictures/Screenshots"), "c.jpg");
        MediaStoreRows.pictures.clear();
        // Row 2 carries an orientation of 90; row 4 names a file that is never written, so it must
        // be left out of the grid and of the folder counts.
        MediaStoreRows.pictures.addAll(asList(new Object[]{1, a.getPath(), 0, 1200}, new Object[]{2, b.getPath(), 90, 2300},
                new Object[]{3, c.getPath(), 0, 3400}, new Object[]{4, new File(storage, "DCIM/Camera/deleted.jpg").getPath(), 0, 10}));
        // "media" is MediaStore's authority, so the album's queries on the external image and
        // video URIs reach MediaStoreRows.
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");

        Activity main = main("13800000001", "123456");
        Activity album = open(main, () -> LocalAlbumSelector.getInstance().maxPhotoCount(2).askForPhoto(main));
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.recyclerview);
        // The camera's cell, then the three pictures whose files exist.
        waitUntil(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("预览 发送", buttons(album));
        // With nothing chosen the labels carry no counts and sending is disabled.
        assertFalse(album.findViewById(R.id.sendButton).isEnabled());

        album.findViewById(R.id.category).performClick();
        RecyclerView folders = (RecyclerView) album.findViewById(R.id.category_dialog).findViewById(R.id.recyclerview);
        idle(500);
        // The first row totals every folder: 2 Camera pictures plus 1 screenshot give 3, and
        // deleted.jpg is not counted.
        assertEquals(asList("图片和视频 3张", "Camera 2张", "Screenshots 1张"), shown(folders));
        // Row 1 is Camera; choosing it closes the dialog, and the grid drops to its 2 pictures
        // with no camera cell.
        folders.getChildAt(1).performClick();
        idle(500);
        assertFalse(folders.isShown());
        assertEquals("Camera", ((TextView) album.findViewById(R.id.category)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());
        tick(grid, 0);
        tick(grid, 1);
        assertEquals("预览(2) 发送(2/2)", buttons(album));

        // A third picture is one too many.
        album.findViewById(R.id.category).performClick();
        // Row 2 is Screenshots, whose only cell, position 0, is c.
        folders.getChildAt(2).performClick();
        idle(500);
        tick(grid, 0);
        assertEquals("选择的图片不能大于2张!", ShadowToast.getTextOfLatestToast());
        // The refused tick leaves both labels as they were.
        assertEquals("预览(2) 发送(2/2)", buttons(album));

        // The preview pages through the chosen two; the first is put back.
        Activity preview = open(album, () -> album.findViewById(R.id.preview).performClick());
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.currentIndex)).getText().toString());
        // The preview opens on the first chosen picture, a, whose 1200-byte row shows as 1.2K.
        assertEquals("原图(1.2K)", ((TextView) preview.findViewById(R.id.tv_size)).getText().toString());
        preview.findViewById(R.id.checkBox).performClick();
        assertEquals("发送(1/2)", ((TextView) preview.findViewById(R.id.sendButton)).getText().toString());
        preview.findViewById(R.id.backward).performClick();
        returnTo(album, preview);
        // Unticking a in the preview dropped the count to 1, and the album's labels follow once
        // the preview closes.
        assertEquals("预览(1) 发送(1/2)", buttons(album));

        album.findViewById(R.id.sendButton).performClick();
        final List<String> handed = new ArrayList<>();
        // The album's result code and intent go back through the selector as the asking screen
        // would pass them; the listener collects paths, or "error" if onPhotoError is called.
        LocalAlbumSelector.getInstance().handleResult(4, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent(),
                new LocalAlbumSelector.OnLocalAlbumListener() {
                    @Override public void onPhoto(ArrayList<LocalFile> photos) {
                        for (LocalFile photo : photos) handed.add(photo.getPath());
                    }
                    @Override public void onPhotoError() {
                        handed.add("error");
                    }
                });
        // Only b remains: a was put back in the preview and c was refused.
        assertEquals(asList(b.getPath()), handed);
    }

    @Test
    public void theCameraWritesIntoAFolderThatExists() throws Exception {
        File c = picture(new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots"), "c.jpg");
        MediaStoreRows.pictures.clear();
        MediaStoreRows.pictures.add(new Object[]{3, c.getPath(), 0, 3400});
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");

        Activity main = main("13800000001", "123456");
        Activity album = open(main, () -> LocalAlbumSelector.getInstance().maxPhotoCount(2).askForPhoto(main));
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.recyclerview);
        // Waiting also for two laid-out children makes sure getChildAt(0), the camera cell, exists
        // before it is clicked.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        // The camera is started from the album itself, so its intent is read from the album's
        // shadow.
        Intent camera = shadowOf(album).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output file's parent must already be a directory; the path doubles as the failure
        // message.
        assertTrue(output.getPath(), new File(output.getPath()).getParentFile().isDirectory());
    }

    @Test
    public void aDeviceWithVideosButNoPicturesStillHasTheWholeAlbum() throws Exception {
        // picture() writes a file at the video's path so that the row's file exists.
        File video = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "v.mp4");
        MediaStoreRows.pictures.clear();
        // A video row has three values against a picture row's four; forgetTheAlbum clears it
        // afterwards.
        MediaStoreRows.videos.add(new Object[]{5, video.getPath(), 5600});
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");

        Activity main = main("13800000001", "123456");
        Activity album = open(main, () -> LocalAlbumSelector.getInstance().askForPhoto(main));
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.recyclerview);
        // The camera cell plus the one video make 2 even with no picture rows.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        album.findViewById(R.id.category).performClick();
        idle(500);
        RecyclerView folders = (RecyclerView) album.findViewById(R.id.category_dialog).findViewById(R.id.recyclerview);
        // The folder list still opens with the all-media entry, then an all-videos entry, each
        // counting 1.
        assertEquals(asList("图片和视频 1张", "所有视频 1张"), shown(folders));
    }
}
