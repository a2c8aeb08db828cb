/*
 * Drives the user centre of the app through Robolectric after a real login and checks what it
 * shows, how it changes the avatar and where it leads. The screen's texts are read as one ordered
 * list in which each label is followed by its value, so a value is found at the label's index plus
 * one. chooseWay opens the avatar's dialog, picks camera or gallery and hands back the request the
 * app started, which the test then answers as the camera or picker would. The back-end store is
 * then checked for the uploaded file, and the served URL for the same bytes.
 */
package com.quanodex.mingshi.work.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.LoginActivity;
import com.quanodex.mingshi.work.network.AccessServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCentreTest extends UserCenterSteps {

    private static List<String> shown(Activity main) throws Exception {
        return texts(userCentre(main));
    }

    /** Picks the photo way in the avatar's dialog; gives the request the app started. */
    private static ShadowActivity.IntentForResult chooseWay(Activity main, int way) throws Exception {
        // Tapping the view that shows the user's name is what brings up the dialog read on the
        // next line.
        tap(userCentre(main), "张伟");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(way).performClick();
        // Choosing a way must close the dialog before the app's request is read.
        assertTrue(!dialog.isShowing());
        return startedForResult(main);
    }

    @Test
    public void theUserCentreShowsTheUserAndANewAvatarIsKeptAndServed() throws Exception {
        Activity main = logInFromStart("13800000001", "123456");
        List<String> texts = shown(main);
        // For user 13800000001 the list runs "个人中心", "张伟", so the name sits right after the
        // screen's title.
        assertEquals("张伟", texts.get(texts.indexOf("个人中心") + 1));
        assertEquals("13800000001", texts.get(texts.indexOf("手机") + 1));
        assertEquals("校区主任", texts.get(texts.indexOf("职位") + 1));
        assertTrue(texts.contains("天河校区"));

        // A cancelled camera leaves the avatar as it was.
        ShadowActivity.IntentForResult camera = chooseWay(main, R.id.dialog_use_camera);
        // A cancelled result carries no data, so no upload follows and nothing is stored under the
        // file name of user 1001.
        answer(main, camera.requestCode, Activity.RESULT_CANCELED, null);
        assertNull(backend.file("MOBILE_HEADER_MID_1001.jpg"));

        // A picture picked from the gallery goes up and the back-end serves it.
        ShadowActivity.IntentForResult pick = chooseWay(main, R.id.dialog_use_photo);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 60×60 JPEG in the app's cache lets the app read and decode the picked file
            // through its file Uri.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(main, pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload is awaited through its success toast rather than checked at once.
        waitUntil(() -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));
        byte[] kept = backend.file("MOBILE_HEADER_MID_1001.jpg");
        assertTrue(kept.length > 0);
        // Reads back what picMIDAppend("1001") points at and requires it to equal the stored file
        // byte for byte.
        try (InputStream in = new URL(AccessServer.picMIDAppend("1001")).openStream()) {
            assertArrayEquals(kept, in.readAllBytes());
        }

        // Another user sees their own name, role and campus.
        main = logIn(start(new Intent(main, LoginActivity.class)), "13800000002", "654321");
        // After logging in again as the second user through a fresh LoginActivity, the centre
        // shows that user's details instead.
        texts = shown(main);
        assertEquals("李娜", texts.get(texts.indexOf("个人中心") + 1));
        assertEquals("13800000002", texts.get(texts.indexOf("手机") + 1));
        assertEquals("教师", texts.get(texts.indexOf("职位") + 1));
        assertTrue(texts.contains("天河校区"));
    }

    @Test
    public void theQrCodeRowOpensTheDownloadCodeWithTheAppsVersion() throws Exception {
        Activity main = logInFromStart("13800000003", "888888");
        tap(userCentre(main), "扫码");
        Activity qr = next();
        List<String> texts = texts(decor(qr));
        assertTrue(texts.contains(qr.getString(R.string.qrcode_download_title)));
        // The title line is the app's name with " V1.0" appended.
        assertTrue(texts.contains(qr.getString(R.string.app_name) + " V1.0"));
        assertEquals(View.VISIBLE, qr.findViewById(R.id.qrcode_image).getVisibility());
        qr.findViewById(R.id.ctb_btn_back).performClick();
        assertTrue(qr.isFinishing());
    }
}
