/*
 * Drives one whole study comment through the app: a teacher opens the study tab, ticks two
 * students, picks a comment type, fills the input screen with text, a voice note and three
 * pictures, and saves. Screens are chained with open and handed back with returnTo, child first,
 * in the reverse order of opening, so each parent receives its result. The saved records are then
 * read from the test back-end's "studentEvaluations" collection. The record helper fakes a press
 * and hold on the record button with two touch events and a settle between them.
 */
package com.quanodex.mingshi.work.evaluate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateInputFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateManagerFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyDetailFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyStudentListFragmentVu;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvaluationInputTest extends EvaluateSteps {

    /**
     * Holds the record button down, lets the recognizer hear what was queued, and ends the hold:
     * ACTION_UP lets go, ACTION_CANCEL is the window taking the touch away.
     */
    static void record(Activity input, int end) throws Exception {
        View button = input.findViewById(R.id.voice_record_bt);
        // The release reuses t as its down time, so the button sees the press and the release as
        // one gesture.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Lets two seconds of clock pass while the button is held, so the recording runs before it
        // is ended.
        settle(input);
        // end is the action passed in, either ACTION_UP or ACTION_CANCEL; x and y of 1 keep the
        // touch inside the button.
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), end, 1, 1, 0));
        // The second settle lets the recognizer's answer and any toast arrive before the caller
        // asserts on them.
        settle(input);
    }

    @Test
    public void aStudyEvaluationOfTwoStudentsIsSavedWithTextVoiceAndAPicture() throws Exception {
        Activity manager = openEvaluations("13800000001", "123456");
        EvaluateManagerFragmentVu vu = vu(manager);
        // Page 1 of the pager is the study tab, so btnComfirme opens the student list for study
        // comments.
        vu.viewpager.setCurrentItem(1);
        Activity students = open(manager, () -> vu.btnComfirme.performClick());
        EvaluateStudyStudentListFragmentVu svu = vu(students);
        settleUntil(() -> svu.adapter.getCount() == 3);
        // List children are offset by one from the items (child 1 is the first student), so
        // children 1 and 3 tick 陈小明 and 赵一鸣 and skip 刘思思.
        ListView rows = svu.mListView.getRefreshableView();
        // (刘思思 may have this week's comment already, on some days of the week.)
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.checkBox)).performClick();
        ((CheckBox) rows.getChildAt(3).findViewById(R.id.checkBox)).performClick();
        Activity detail = open(students, () -> svu.btnComfirme.performClick());
        EvaluateStudyDetailFragmentVu dvu = vu(detail);
        // The grid holds two comment types; cell 0 is the one saved as "WEEK".
        settleUntil(() -> dvu.adapter.getCount() == 2);
        assertEquals("陈小明,赵一鸣", dvu.studentName.getText().toString());
        // Confirming before any type is picked only shows a toast and sends nothing.
        dvu.sure.performClick();
        assertEquals("请先选择评价类型!", ShadowToast.getTextOfLatestToast());
        clickCell(dvu.gridview, 0);

        // Tapping the comment preview on the detail screen opens the input screen for that
        // comment.
        Activity input = open(detail, () -> dvu.evaluateShowView.performClick());
        EvaluateInputFragmentVu ivu = vu(input);
        ivu.edittext.setText("本周进步很大");
        input.findViewById(R.id.radioButton1).performClick();
        // Nothing said: no voice note.
        record(input, MotionEvent.ACTION_UP);
        // Nothing was queued for the recognizer, so this hold hears no speech and no voice note is
        // kept.
        assertEquals("您没有说话", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ivu.voicePlayerView.getVisibility());
        // A hold that the window takes away stops the recording as letting go does.
        record(input, MotionEvent.ACTION_CANCEL);
        assertEquals(input.getString(R.string.chatfooter_presstorcd2), ((TextView) input.findViewById(R.id.voice_rcd_hint_anim)).getText().toString());
        // Queued text is what the recognizer hears on the next hold, so this recording counts as
        // speech.
        SpeechRecognizer.queueRecognizedText("本周进步很大");
        record(input, MotionEvent.ACTION_UP);
        // The length "3''" matches the 3000 ms that mediaPlays gives every clip, not how long the
        // button was held.
        assertEquals("3''", ivu.voicePlayerView.getText());

        // Three pictures, each sent on its own and all kept.
        for (int i = 0; i < 3; i++) {
            // A real 40 by 30 JPEG is written to the cache directory so the picked Uri points to a
            // readable file.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "homework" + i + ".jpg");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
            input.findViewById(R.id.radioButton2).performClick();
            // Taking the started intent each time also clears it, so every pass of the loop sees
            // only its own pick request.
            ShadowActivity.IntentForResult pick = shadowOf(input).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            // The picker's answer is fed straight back with callOnActivityResult, because no app
            // screen is started for it and open does not apply.
            shadowOf(input).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        assertEquals(3, ivu.adapter.getItemCount());
        // Sending finishes the input screen; returnTo checks that and passes its result to the
        // detail screen.
        ivu.btnSend.performClick();
        returnTo(detail, input);
        assertEquals("本周进步很大", dvu.evaluateShowView.getText());
        assertEquals("3''", dvu.evaluateShowView.getVoiceLength());

        dvu.sure.performClick();
        // The detail screen finishes only once the save is done; settleUntil keeps the clock
        // moving for the chained uploads.
        settleUntil(detail::isFinishing);
        List<JsonObject> saved = backend.collection("studentEvaluations");
        // Only the last two records belong to this run, one per ticked student; earlier ones are
        // the back-end's seed data.
        saved = saved.subList(saved.size() - 2, saved.size());
        for (JsonObject e : saved) {
            assertEquals("WEEK", e.get("studentCommentTypeValue").getAsString());
            assertEquals("本周进步很大", e.get("teacherComments").getAsString());
            assertEquals("3''", e.get("voiceTimeLong").getAsString());
            assertEquals(3, e.getAsJsonArray("uploadPics").size());
            for (JsonElement p : e.getAsJsonArray("uploadPics")) {
                // Each picture path in the record must resolve to a non-empty file stored by the
                // back-end.
                assertTrue(backend.file(p.getAsString()).length > 0);
            }
            assertTrue(backend.file(e.get("uploadFile").getAsString()).length > 44);
        }
        // The student ids come out in the order the students were ticked: 陈小明 first, 赵一鸣 second.
        assertEquals("2001", saved.get(0).get("studentId").getAsString());
        assertEquals("2003", saved.get(1).get("studentId").getAsString());

        // Both screens close and the study comments show the new ones.
        returnTo(students, detail);
        // The manager gets its result last, after the detail screen and then the student list have
        // each been returned.
        returnTo(manager, students);
        // The study tab, page 1 of the pager, reloads and shows the new comment for 赵一鸣.
        settleUntil(() -> texts(vu.viewpager.getChildAt(1)).contains("赵一鸣"));
    }
}
