/*
 * Checks the update check against the back-end's list of published app versions. publish copies
 * the first version record, changes its version, description and page name, and inserts it as a
 * new record. Inserted last, it becomes the version the check compares.
 */
package com.quanodex.mingshi.work.usercenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.config.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateCheckTest extends UserCenterSteps {

    private void publish(String version, String description) {
        JsonObject v = backend.collection("appVersions").get(0).deepCopy();
        v.addProperty("appVersion", version);
        v.addProperty("appUpdateDescription", description);
        // The page name becomes the path under the server's "app/", e.g. "mingshi-work-1.1".
        v.addProperty("appShortcutUrl", "mingshi-work-" + version);
        backend.store().insert("appVersions", v);
    }

    @Test
    public void aNewerPublishedVersionShowsTheDialogAndTheSameVersionNothing() throws Exception {
        Activity settings = settings(logInFromStart("13800000001", "123456"));
        java.util.ArrayList<View> row = new java.util.ArrayList<>();
        decor(settings).findViewsWithText(row, "检查更新", View.FIND_VIEWS_WITH_TEXT);
        // The red dot sits in the same row as the "检查更新" title.
        View dot = ((View) row.get(0).getParent()).findViewById(R.id.notice_tips);

        // The newest published version is the app's own (1.0).
        tap(decor(settings), "检查更新");
        waitUntil(() -> "已经是最新版本啦".equals(ShadowToast.getTextOfLatestToast()));
        // No dialog has been shown yet in this test, so a null here means the check opened none.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, dot.getVisibility());

        // Versions are listed oldest first: the last one counts.
        publish("1.1", "新增工作日志");
        tap(decor(settings), "检查更新");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog text is the new_version_name string, then the version, a line break and the
        // description.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(settings.getString(R.string.new_version_name) + "1.1\n新增工作日志"));
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Updating opens the version's page on the distribution service (this machine's stand-in).
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Constants.getServer() + "app/mingshi-work-1.1", page.getDataString());
    }
}
