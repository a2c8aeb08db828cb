/*
 * Checks the turning-picture progress dialog shown while a student comment saves. Sending shows it
 * with an animation running; it closes once the backend answers, and the stored comments grow by
 * one. With the backend stopped it closes too, a connection-error toast appears and the screen
 * stays open.
 */
package com.quanodex.mingshi.work.media;

import android.app.Activity;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.zalvetra.gifview.ProgressGifDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SaveProgressTest extends MediaSteps {

    /** Types a comment and sends it; returns the progress dialog the save shows. */
    private static ProgressGifDialog comment(Activity comments, String text) {
        ((TextView) comments.findViewById(R.id.et_edit_content)).setText(text);
        comments.findViewById(R.id.edit_submit).performClick();
        // The dialog is read right after the click, so the click must show it before returning.
        return (ProgressGifDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aSavingCommentShowsTheTurningPictureUntilTheServerAnswers() throws Exception {
        Activity comments = action(studentList(), "陈小明", R.id.pop_item_student_dp);
        comments.findViewById(R.id.iv_speach).performClick();
        comments.findViewById(R.id.fragment_subsecriber_notos_content_edit).performClick();
        // Counted before saving so the test checks growth by exactly one.
        int before = backend.collection("studentComments").size();

        ProgressGifDialog saving = comment(comments, "作业认真");
        assertTrue(saving.isShowing());
        assertNotNull(saving.findViewById(R.id.o_gifview).getAnimation());
        waitUntil(() -> !saving.isShowing());
        assertEquals(before + 1, backend.collection("studentComments").size());
        waitUntil(() -> shown(comments.findViewById(R.id.listview)).get(0).contains("作业认真"));

        // With the server gone, the picture goes away and the toast says why.
        backend.stop();
        ProgressGifDialog failing = comment(comments, "字迹工整");
        assertTrue(failing.isShowing());
        waitUntil(() -> !failing.isShowing());
        assertEquals(comments.getString(com.quanodex.app.communication.R.string.at_err_connection_server), ShadowToast.getTextOfLatestToast());
        // The failure leaves the comment screen open.
        assertFalse(comments.isFinishing());
    }
}
