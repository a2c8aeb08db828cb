/*
 * Robolectric tests that drive the per-student action screens through their views: follow-ups,
 * files, scores, comments and courses. Each test checks both what the lists show and what the test
 * backend stored. A test opens a screen from a student row's action, then waits on its list with
 * waitUntil, because loads finish later than the taps that start them. next() takes the activity
 * that an action started, and returnTo hands control back to the screen that started it. Saved
 * records are read as the last entry of a backend collection, so every save assertion assumes the
 * save under test appended the newest record.
 */
package com.quanodex.mingshi.work.studentmanager;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.SpeechRecognizer;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.studentmanager.RecordImageFragment;
import com.quanodex.mingshi.work.widget.CalendarSelecterView;
import com.quanodex.mingshi.work.widget.SelectPhotowayDialog;
import com.quanodex.mingshi.work.widget.SelectStuFollowTypeDialog;
import com.quanodex.mingshi.work.widget.SelectStudentFileTypeDialog;
import com.quanodex.mingshi.work.widget.SelectTranscriptItemDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentActionsTest extends StudentSteps {

    /**
     * Returns the newest record of a collection, assuming that saves append at the end. On an
     * empty list, size() - 1 is -1 and get throws IndexOutOfBoundsException.
     */
    private static JsonObject last(List<JsonObject> records) {
        return records.get(records.size() - 1);
    }

    @Test
    public void followUpsListByTypeAndAnAddedOneShowsFirst() throws Exception {
        // The follow-up list loads two entries with the phone one first. Tapping one type tab
        // narrows it to the single entry of that type.
        Activity followUps = action(studentList(), "陈小明", R.id.pop_item_student_hfjl);
        View list = followUps.findViewById(R.id.listview);
        waitUntil(() -> shown(list).size() == 2);
        assertTrue(shown(list).get(0).contains("电话与家长沟通期中考试安排"));
        byText(list.getRootView(), "学习情况").performClick();
        waitUntil(() -> shown(list).size() == 1 && shown(list).get(0).contains("数学进步明显"));

        followUps.findViewById(R.id.ctb_btn_func).performClick();
        Activity add = next();
        // Saving before a type is chosen is refused with a toast and the form stays open, so the
        // type is the first thing the form checks.
        add.findViewById(R.id.save).performClick();
        assertEquals("请先选择回访类型", ShadowToast.getTextOfLatestToast());
        row(add, "回访类型").performClick();
        choose(SelectStuFollowTypeDialog.class, "面谈");
        row(add, "回访日期").performClick();
        // The date and time pickers are confirmed with their defaults. For that reason the
        // expected nextTime is read back from the form further down instead of being fixed in the
        // test.
        popup().findViewById(R.id.btnConfirm).performClick();
        row(add, "回访时间").performClick();
        byText(popup(), "确定").performClick();
        value(add, "回访内容").performClick();
        Activity editor = next();
        // The speech toggle and then the text area are tapped, in this order, before the content
        // is set. The comments test uses the same two taps.
        editor.findViewById(R.id.iv_speach).performClick();
        editor.findViewById(R.id.fragment_subsecriber_notos_content_edit).performClick();
        ((TextView) editor.findViewById(R.id.et_edit_content)).setText("约家长周末面谈");
        editor.findViewById(R.id.edit_submit).performClick();
        // The editor's outcome is handed back to the add form; the save below relies on the
        // content having arrived there.
        returnTo(add, editor);
        add.findViewById(R.id.save).performClick();
        // Saving completes later, so the test waits for the form to finish; only then does the
        // backend record exist to be read.
        waitUntil(add::isFinishing);
        returnTo(followUps, add);

        JsonObject saved = last(backend.collection("studentFollowUps"));
        assertEquals("SF_MEET", saved.get("followUpTypeId").getAsString());
        // The stored nextTime is the shown date and the shown time joined by one space. A date row
        // D and a time row T must give "D T".
        assertEquals(value(add, "回访日期").getText() + " " + value(add, "回访时间").getText(), saved.get("nextTime").getAsString());
        // Switching back to the all tab shows three entries with the new meeting first, so newly
        // added follow-ups sort to the top.
        byText(list.getRootView(), "全部").performClick();
        waitUntil(() -> shown(list).size() == 3);
        assertTrue(shown(list).get(0).contains("面谈") && shown(list).get(0).contains("约家长周末面谈"));
    }

    @Test
    public void filesListByTypeShowAPictureAndAnAddedPhotoIsUploaded() throws Exception {
        Activity files = action(studentList(), "陈小明", R.id.pop_item_student_scja);
        PullToRefreshGridView gridView = (PullToRefreshGridView) files.findViewById(R.id.record_gridView);
        // Three files load; the transcript tab narrows the grid to one named entry, and the all
        // tab restores three.
        waitUntil(() -> shown(gridView).size() == 3);
        byText(gridView.getRootView(), "成绩单").performClick();
        waitUntil(() -> shown(gridView).size() == 1 && shown(gridView).get(0).contains("期中成绩单"));
        byText(gridView.getRootView(), "全部").performClick();
        waitUntil(() -> shown(gridView).size() == 3);

        // Tapping the first cell starts an image viewer. Its intent names RecordImageFragment
        // under the cls extra and carries the picture's full URL, built from the backend base URL.
        gridView.getRefreshableView().performItemClick(null, 0, 0);
        Intent picture = shadowOf(files).getNextStartedActivity();
        assertEquals(RecordImageFragment.class.getName(), picture.getStringExtra("cls"));
        assertEquals(backend.baseUrl() + "pic/f2001b", picture.getStringExtra(RecordImageFragment.EXTRA_IMAGE_URL));

        files.findViewById(R.id.ctb_btn_func).performClick();
        Activity add = next();
        add.findViewById(R.id.save).performClick();
        // Saving with no file type chosen is refused with a toast, as on the follow-up form.
        assertEquals("请先选择文件类型", ShadowToast.getTextOfLatestToast());
        row(add, add.getString(R.string.recordType)).performClick();
        choose(SelectStudentFileTypeDialog.class, "作业");
        row(add, add.getString(R.string.recordDec)).performClick();
        Activity describe = next();
        ((TextView) describe.findViewById(R.id.input)).setText("期末试卷");
        describe.findViewById(R.id.ctb_btn_func).performClick();
        returnTo(add, describe);
        row(add, "添加图片").performClick();
        dialog(SelectPhotowayDialog.class).findViewById(R.id.dialog_use_camera).performClick();
        // The camera intent names an output Uri in EXTRA_OUTPUT. The test writes a 40x30 JPEG at
        // that path itself and reports RESULT_OK with no data intent, which is how a camera app
        // that writes to EXTRA_OUTPUT answers.
        Intent camera = shadowOf(add).peekNextStartedActivityForResult().intent;
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        add.findViewById(R.id.save).performClick();
        waitUntil(add::isFinishing);
        returnTo(files, add);

        // After the upload the grid holds four entries, with the new homework entry first.
        waitUntil(() -> shown(gridView).size() == 4);
        assertTrue(shown(gridView).get(0).contains("作业") && shown(gridView).get(0).contains("期末试卷"));
        JsonObject saved = last(backend.collection("studentFiles"));
        assertEquals("HOMEWORK", saved.get("studentFileTypeId").getAsString());
        // The first attachment's realPath is looked up in the backend's file store. A JPEG starts
        // with the SOI marker bytes 0xFF 0xD8, so these checks show that the stored bytes are the
        // image.
        byte[] jpeg = backend.file(saved.getAsJsonArray("studentFileAttchments").get(0).getAsJsonObject().get("realPath").getAsString());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    /** Types a keyword in the score search and presses enter. */
    private static void search(Activity screen, String keyword) {
        EditText edit = (EditText) screen.findViewById(R.id.search_edit);
        // The box gets focus and is also recorded as the activity's current focus before the text
        // is typed.
        edit.requestFocus();
        shadowOf(screen).setCurrentFocus(edit);
        edit.setText(keyword);
        // A full down/up pair of Enter is sent, so a listener acting on either action fires.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void scoresSearchAddAndFilter() throws Exception {
        Activity scores = action(studentList(), "陈小明", R.id.pop_item_student_cjgl);
        View list = scores.findViewById(R.id.listview);
        // The score list starts with two entries for this student.
        waitUntil(() -> shown(list).size() == 2);

        scores.findViewById(R.id.search_edit).performClick();
        Activity search = next();
        View found = search.findViewById(R.id.listview);
        // The English search finds one score showing 78.5. Physics finds none because the physics
        // score is only added further down.
        search(search, "英语");
        waitUntil(() -> shown(found).size() == 1 && shown(found).get(0).contains("78.5"));
        search(search, "物理");
        waitUntil(() -> shown(found).isEmpty());
        // The search screen is closed directly, and nothing is returned to the score list.
        search.finish();

        scores.findViewById(R.id.ctb_btn_func).performClick();
        Activity add = next();
        add.findViewById(R.id.ctb_btn_func).performClick();
        // Saving an empty form is refused with a toast about the exam type, the first required
        // field.
        assertEquals("考试类型不能为空", ShadowToast.getTextOfLatestToast());
        row(add, "考试类型").performClick();
        choose(SelectTranscriptItemDialog.class, "期末考试");
        row(add, "科目").performClick();
        choose(SelectTranscriptItemDialog.class, "物理");
        row(add, "考试时间").performClick();
        popup().findViewById(R.id.btnConfirm).performClick();
        // The score and the total are typed; the exam date stays at the picker's default.
        value(add, "成绩").setText("88.5");
        value(add, "总分").setText("100");
        add.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(add::isFinishing);
        returnTo(scores, add);
        waitUntil(() -> shown(list).size() == 3);
        JsonObject saved = last(backend.collection("scores"));
        // Choices made by name are stored as ids: the final exam becomes FINAL and physics becomes
        // PHYSICS. The score is stored as a number, so 88.5 is compared exactly with delta 0.
        assertEquals("FINAL", saved.get("typeExamId").getAsString());
        assertEquals("PHYSICS", saved.get("subjectId").getAsString());
        assertEquals(88.5, saved.get("score").getAsDouble(), 0);

        // Filter by the mathematics subject and a minimum score of 80. That leaves one math score,
        // shown as 92.0.
        scores.findViewById(R.id.saixuan).performClick();
        View subjects = scores.findViewById(R.id.gv_2);
        waitUntil(() -> shown(subjects).contains("数学"));
        ((GridView) subjects).performItemClick(null, shown(subjects).indexOf("数学"), 0);
        ((TextView) scores.findViewById(R.id.et_edit_content)).setText("80");
        // The confirm button sits in an ancestor of the subject grid. The walk climbs parents
        // until a view whose subtree holds ctb_btn_func.
        View menu = subjects;
        while (menu.findViewById(R.id.ctb_btn_func) == null) menu = (View) menu.getParent();
        menu.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> shown(list).size() == 1 && shown(list).get(0).contains("92.0"));
    }

    @Test
    public void aStudentIsCommentedByVoiceAndTypedFromTheDetails() throws Exception {
        Activity students = studentList();
        // The student row is found by its visible texts and clicked. The click starts details for
        // a result, so the request intent is peeked before next() takes the details activity.
        for (int i = 0; i < rows(students).getChildCount(); i++) {
            if (texts(rows(students).getChildAt(i)).contains("刘思思")) {
                rows(students).performItemClick(rows(students).getChildAt(i), i, i);
            }
        }
        Intent asked = shadowOf(students).peekNextStartedActivityForResult().intent;
        Activity details = next();
        details.findViewById(R.id.ctb_btn_func).performClick();
        // Choosing the comment action in the details popup sets the details' result. Feeding that
        // result to the list screen makes it open the comments screen.
        popup().findViewById(R.id.pop_item_student_dp).performClick();
        shadowOf(students).receiveResult(asked, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        Activity comments = next();
        View list = comments.findViewById(R.id.listview);
        waitUntil(() -> shown(list).size() == 1 && shown(list).get(0).contains("课堂积极发言"));

        View speak = comments.findViewById(R.id.button_speak);
        // The voice button is visible when the screen opens.
        assertTrue(speak.isShown());
        // queueRecognizedText primes the text that the next recognition returns. The 1500 ms
        // between down and up is how long the button is held.
        SpeechRecognizer.queueRecognizedText("朗读流利，发音标准");
        long t = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 1, 1, 0));
        TextView text = (TextView) comments.findViewById(R.id.et_edit_content);
        waitUntil(() -> text.getText().toString().equals("朗读流利，发音标准"));
        comments.findViewById(R.id.edit_submit).performClick();
        waitUntil(() -> shown(list).size() == 2 && shown(list).get(0).contains("朗读流利，发音标准"));

        // A second hold with nothing queued shows the no-speech toast. Submitting then adds
        // nothing, which the later count of three confirms.
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 1, 1, 0));
        waitUntil(() -> "您没有说话".equals(ShadowToast.getTextOfLatestToast()));
        comments.findViewById(R.id.edit_submit).performClick();

        comments.findViewById(R.id.iv_speach).performClick();
        comments.findViewById(R.id.fragment_subsecriber_notos_content_edit).performClick();
        text.setText("作业认真");
        comments.findViewById(R.id.edit_submit).performClick();
        waitUntil(() -> shown(list).size() == 3);
        JsonObject saved = last(backend.collection("studentComments"));
        // The typed comment is stored against the tapped student's id, 2002.
        assertEquals("2002", saved.get("studentId").getAsString());
        assertEquals("作业认真", saved.get("comment").getAsString());
    }

    @Test
    public void aRefreshAfterTheLastCommentWasRemovedShowsNone() throws Exception {
        Activity comments = action(studentList(), "刘思思", R.id.pop_item_student_dp);
        PullToRefreshListView list = (PullToRefreshListView) comments.findViewById(R.id.listview);
        waitUntil(() -> shown(list).size() == 1);
        // Comments are removed in the backend without the screen knowing. A pull-down refresh
        // (false) must then clear the list instead of keeping the old row.
        backend.collection("studentComments").removeIf(c -> "2002".equals(c.get("studentId").getAsString()));
        StudentsTestBase.pull(list, false);
        waitUntil(() -> shown(list).isEmpty());
    }

    /** Taps a day of the course screen's calendar (the month shown). */
    private static void tapDay(Activity courses, Calendar day) {
        // The calendar's pager child whose left edge equals the pager's scroll offset is the month
        // on screen.
        View pager = first(courses.findViewById(R.id.emptyContent_calendar), android.support.v4.view.ViewPager.class);
        CalendarSelecterView month = null;
        for (int i = 0; i < ((android.view.ViewGroup) pager).getChildCount(); i++) {
            if (((android.view.ViewGroup) pager).getChildAt(i).getLeft() == pager.getScrollX()) {
                month = (CalendarSelecterView) ((android.view.ViewGroup) pager).getChildAt(i);
            }
        }
        // The cell index counts from Sunday: the weekday offset of the 1st plus the day minus 1.
        // For example, a month whose 1st is a Wednesday (DAY_OF_WEEK 4) and day 10 gives 4 - 1 +
        // 10 - 1 = 12, which is row 1, column 5.
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        float dp = courses.getResources().getDisplayMetrics().density;
        // The tap lands at the cell centre. Columns are width/7 wide, and rows are 44 dp tall
        // below a 32 dp offset. For cell 12 on a 700 px wide view at density 2: x = 100 * 5.5 =
        // 550 and y = 64 + 88 * 1.5 = 196.
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f);
        float y = 32 * dp + 44 * dp * (cell / 7 + 0.5f);
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The day so many days from today, or as many days back when that falls in another month. */
    private static Calendar dayInThisMonth(int days) {
        Calendar day = Calendar.getInstance();
        int month = day.get(Calendar.MONTH);
        // If adding the days leaves the month, the date is moved back 2 * days, landing that many
        // days before today. For example, on the 28th of a 30-day month, +7 gives the 5th of the
        // next month, and -14 then gives the 21st. This holds only for small day counts.
        day.add(Calendar.DAY_OF_MONTH, days);
        if (day.get(Calendar.MONTH) != month) day.add(Calendar.DAY_OF_MONTH, -2 * days);
        return day;
    }

    @Test
    public void coursesByCalendarDayAndTheMonthsConsumption() throws Exception {
        Activity courses = action(studentList(), "陈小明", R.id.pop_item_student_xskc);
        View list = courses.findViewById(R.id.listview);
        // Today's schedule shows one lesson at 09:00. The title is the student's name, the current
        // month number and the monthly-course suffix.
        waitUntil(() -> shown(list).size() == 1 && shown(list).get(0).contains("09:00"));
        assertEquals("陈小明 " + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月课程",
                ((TextView) courses.findViewById(R.id.ctb_title_label)).getText().toString());
        // One day away has no lesson, while a week away has the math lesson. The positive height
        // checks that the list is laid out as well as filled.
        tapDay(courses, dayInThisMonth(1));
        waitUntil(() -> shown(list).isEmpty());
        tapDay(courses, dayInThisMonth(7));
        waitUntil(() -> shown(list).size() == 1 && shown(list).get(0).contains("数学"));
        assertTrue(((View) list).getHeight() > 0);

        courses.findViewById(R.id.ctb_btn_func).performClick();
        Activity consume = next();
        TextView total = (TextView) consume.findViewById(R.id.classComsumeNumber);
        TextView month = (TextView) consume.findViewById(R.id.monthStr);
        // The total starts with the current month's hours. Going back one month must label that
        // month as yyyy.MM before its total is read.
        waitUntil(() -> total.length() > 0);
        double hours = Double.parseDouble(total.getText().toString());
        Calendar shownMonth = Calendar.getInstance();
        shownMonth.add(Calendar.MONTH, -1);
        String previous = new SimpleDateFormat("yyyy.MM").format(shownMonth.getTime());
        consume.findViewById(R.id.preMonthBtn).performClick();
        waitUntil(() -> previous.equals(month.getText().toString()));
        // The two charged lessons (2 hours each) fall in the last two weeks.
        assertEquals(4.0, hours + Double.parseDouble(total.getText().toString()), 0);
        // Two months back no lesson was charged, so the total reads 0.
        shownMonth.add(Calendar.MONTH, -1);
        String earlier = new SimpleDateFormat("yyyy.MM").format(shownMonth.getTime());
        consume.findViewById(R.id.preMonthBtn).performClick();
        waitUntil(() -> earlier.equals(month.getText().toString()));
        assertEquals("0", total.getText().toString());
    }

    @Test
    public void scoreFilterTakesRangesOnlyInOrder() throws Exception {
        Activity scores = action(studentList(), "陈小明", R.id.pop_item_student_cjgl);
        View list = scores.findViewById(R.id.listview);
        waitUntil(() -> shown(list).size() == 2);
        scores.findViewById(R.id.saixuan).performClick();
        View menu = scores.findViewById(R.id.gv_2);
        waitUntil(() -> shown(scores.findViewById(R.id.gv_1)).size() > 1 && shown(scores.findViewById(R.id.gv_2)).size() > 1);
        while (menu.findViewById(R.id.ctb_btn_func) == null) menu = (View) menu.getParent();
        TextView from = (TextView) menu.findViewById(R.id.et_1), to = (TextView) menu.findViewById(R.id.et_2);
        TextView min = (TextView) menu.findViewById(R.id.et_edit_content), max = (TextView) menu.findViewById(R.id.et_sendmessage);

        // Both ranges are checked on confirm. A minimum above the maximum is refused, and so is a
        // start date after the end date, which uses the same toast; neither changes the list.
        min.setText("90");
        max.setText("80");
        menu.findViewById(R.id.ctb_btn_func).performClick();
        assertEquals("输入最大值必须大于最小值!!", ShadowToast.getTextOfLatestToast());
        // The maximum is cleared so only the date range can cause the second refusal. The toasts
        // are reset so an earlier toast cannot satisfy the assertion.
        max.setText("");
        from.setText("2024-03-02");
        to.setText("2024-03-01");
        ShadowToast.reset();
        menu.findViewById(R.id.ctb_btn_func).performClick();
        assertEquals("输入最大值必须大于最小值!!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shown(list).size());

        from.setText("");
        to.setText("");
        // Equal bounds are accepted, and they keep the one score of exactly 92.
        min.setText("92");
        max.setText("92");
        menu.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> shown(list).size() == 1 && shown(list).get(0).contains("数学"));
    }

    /** A stand-in for the gallery's media provider: every picture is the one file. */
    public static class Album extends ContentProvider {
        /**
         * The file path every query returns. A test sets it before the provider is registered.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Any Uri is answered with one row holding path in the DATA column, so a picked media Uri
         * resolves to that file.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are ignored: insert gives null, and delete and update report 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void theFileTypesLoadWhenTheirListIsOpenedAgainAfterAnEarlyClose() throws Exception {
        Activity files = action(studentList(), "陈小明", R.id.pop_item_student_scja);
        files.findViewById(R.id.ctb_btn_func).performClick();
        Activity add = next();
        row(add, add.getString(R.string.recordType)).performClick();
        // The type dialog is closed right after it opens. Tapping the row again must still bring
        // the types up.
        dialog(SelectStudentFileTypeDialog.class).dismiss();
        // The 500 ms sleep gives background loading time to finish, and idle() then runs the
        // main-thread callbacks it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        row(add, add.getString(R.string.recordType)).performClick();
        choose(SelectStudentFileTypeDialog.class, "作业");
    }

    @Test
    public void aStudentWithoutFilesGetsOneFromTheAlbum() throws Exception {
        // A 60x30 JPEG is written to a temporary file and served by Album under the media
        // authority, so a gallery Uri resolves to it.
        File photo = File.createTempFile("album", ".jpg");
        ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Album.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Album.class, "media");
        Activity files = action(studentList(), "赵一鸣", R.id.pop_item_student_scja);
        View grid = files.findViewById(R.id.record_gridView);
        // This student has no files, so the empty tip shows instead of the grid.
        waitUntil(() -> files.findViewById(R.id.empty_tips_linearlayout).isShown());

        files.findViewById(R.id.ctb_btn_func).performClick();
        Activity add = next();
        row(add, add.getString(R.string.recordType)).performClick();
        choose(SelectStudentFileTypeDialog.class, "其他");
        row(add, add.getString(R.string.recordDec)).performClick();
        Activity describe = next();
        ((TextView) describe.findViewById(R.id.input)).setText("获奖证书");
        describe.findViewById(R.id.ctb_btn_func).performClick();
        returnTo(add, describe);
        row(add, "添加图片").performClick();
        dialog(SelectPhotowayDialog.class).findViewById(R.id.dialog_use_photo).performClick();
        Intent pick = shadowOf(add).peekNextStartedActivityForResult().intent;
        // The gallery result carries a content Uri under the media authority, which is answered by
        // Album.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        add.findViewById(R.id.save).performClick();
        waitUntil(add::isFinishing);
        returnTo(files, add);

        waitUntil(() -> grid.isShown() && shown(grid).size() == 1 && shown(grid).get(0).contains("获奖证书"));
        // The new file belongs to the student with id 2003, the one opened above.
        assertEquals("2003", last(backend.collection("studentFiles")).get("studentId").getAsString());
    }
}
