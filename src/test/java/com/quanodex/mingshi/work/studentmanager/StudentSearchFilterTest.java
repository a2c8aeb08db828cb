/*
 * Robolectric tests for the student list's name search screen and its filter menu. Search is
 * started from the list as a result request. What the user does there, either a row action or a
 * tap, is returned with returnResult, and the list screen then starts the matching screen itself.
 * The filter tests pick values in the menu's fields with pick and confirm with the menu's button.
 * They check both the inputs that are refused and the narrowed all page.
 */
package com.quanodex.mingshi.work.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.studentmanager.StudentDetailsFragment;
import com.quanodex.mingshi.work.frg.studentmanager.StudentTranscriptFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentSearchFilterTest extends StudentsTestBase {

    /** Types the name into the search box, presses Enter and waits for the names expected. */
    private static void search(Activity search, String name, String... expected) throws Exception {
        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        edit.requestFocus();
        // The box gets focus and is also recorded as the activity's current focus before the text
        // is typed and Enter is sent.
        shadowOf(search).setCurrentFocus(edit);
        edit.setText(name);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.listview);
        // waitUntil throws AssertionError on timeout. Catching it and asserting equality gives a
        // failure that shows the expected and actual names.
        try {
            waitUntil(() -> names(list).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), names(list));
        }
    }

    @Test
    public void searchFindsStudentsByNameAndHandsTheTappedOneToTheList() throws Exception {
        Activity screen = openStudentManager();
        screen.findViewById(R.id.search_edit).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Activity search = startedForResult(screen, request);
        search(search, "刘", "刘思思");
        search(search, "婷", "周婷婷");
        // With no match the list stays empty, and the header repeats the query in quotes.
        search(search, "王五");
        assertEquals("搜索 \"王五\"", ((TextView) search.findViewById(R.id.search_content)).getText().toString());

        // A row action goes back to the list screen, which opens that screen for the student.
        search(search, "黄", "黄子轩");
        // A row action in search finishes the search. Its result makes the list screen start the
        // transcript screen for that student, id 2102.
        more((PullToRefreshListView) search.findViewById(R.id.listview), 0)
                .getContentView().findViewById(R.id.pop_item_student_cjgl).performClick();
        assertTrue(search.isFinishing());
        returnResult(screen, request[0], search);
        Intent transcript = started();
        assertEquals(StudentTranscriptFragment.class.getName(), transcript.getStringExtra("cls"));
        assertEquals("2102", transcript.getStringExtra("Key_Student_Id"));

        // Tapping a found student opens its details.
        screen.findViewById(R.id.search_edit).performClick();
        search = startedForResult(screen, request);
        search(search, "陈", "陈小明");
        // Tapping a result returns it, and the list then starts details for a result. The id goes
        // under key_studentId, a different key from the one row actions use.
        tap((PullToRefreshListView) search.findViewById(R.id.listview), 0);
        returnResult(screen, request[0], search);
        Intent details = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(StudentDetailsFragment.class.getName(), details.getStringExtra("cls"));
        assertEquals("2001", details.getStringExtra("key_studentId"));
    }

    @Test
    public void theFilterMenuNarrowsTheAllPageAndChecksItsInput() throws Exception {
        Activity screen = openStudentManager();
        PullToRefreshListView all = page(screen, 0);
        screen.findViewById(R.id.saixuan).performClick();
        View menu = menuPage(screen, R.id.gv_1);

        // Picking the campus narrows the all page to the two students there.
        pick(screen, R.id.menu_item_value_4, "越秀校区");
        menu.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> names(all).equals(Arrays.asList("周婷婷", "黄子轩")));

        // The class list needs a school and a grade first.
        screen.findViewById(R.id.saixuan).performClick();
        pick(screen, R.id.menu_item_value_4, "全部");
        ((View) menu.findViewById(R.id.menu_item_value_3).getParent()).performClick();
        assertEquals("请先选择学生学校和学生班别!", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.menu_item_value_1, "华南师大附中");
        pick(screen, R.id.menu_item_value_2, "初二");
        pick(screen, R.id.menu_item_value_3, "初二(3)班");
        menu.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> names(all).equals(Collections.singletonList("刘思思")));

        // A smallest number of hours above the largest is refused and the list is kept.
        screen.findViewById(R.id.saixuan).performClick();
        ((EditText) menu.findViewById(R.id.et_1)).setText("30");
        ((EditText) menu.findViewById(R.id.et_2)).setText("10");
        // Hours from 30 to 10 are refused with the same min/max toast used by the score filter.
        menu.findViewById(R.id.ctb_btn_func).performClick();
        assertEquals("输入最大值必须大于最小值!!", ShadowToast.getTextOfLatestToast());

        // Status and remaining hours: the active students with 10 to 25 hours left.
        pick(screen, R.id.menu_item_value_1, "全部");
        pick(screen, R.id.menu_item_value_2, "全部");
        ((EditText) menu.findViewById(R.id.et_1)).setText("10");
        ((EditText) menu.findViewById(R.id.et_2)).setText("25");
        android.widget.GridView status = (android.widget.GridView) menu.findViewById(R.id.gv_1);
        status.performItemClick(status.getAdapter().getView(2, null, status), 2, 2);
        menu.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> names(all).equals(Collections.singletonList("陈小明")));
    }
}
