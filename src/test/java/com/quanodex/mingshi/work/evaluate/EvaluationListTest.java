/*
 * Checks the course-comment tab and the comment search of the evaluations screen for one teacher.
 * The course list shows only this week's comments, a filter from the sliding menu narrows it, and
 * tapping a row opens a detail screen. That detail screen shows the scores as lit stars and cannot
 * be saved. Search matches names over all weeks, and an empty search box brings back every
 * comment. stars counts the selected children of a score view.
 */
package com.quanodex.mingshi.work.evaluate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateCourseDetailFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateManagerFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateManagerSearchFragmentVu;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EvaluationListTest extends EvaluateSteps {

    /** How many stars of a score view are lit. */
    static int stars(ViewGroup score) {
        // Counts the selected children; a score of three lit stars returns 3 whatever the number
        // of stars.
        int n = 0;
        for (int i = 0; i < score.getChildCount(); i++) {
            n += score.getChildAt(i).isSelected() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void courseCommentsOfTheWeekAreFilteredSearchedAndOpened() throws Exception {
        Activity manager = openEvaluations("13800000001", "123456");
        EvaluateManagerFragmentVu vu = vu(manager);
        // Page 0 of the pager holds the course list, found by its id inside that page.
        PullToRefreshListView courses = (PullToRefreshListView) vu.viewpager.getChildAt(0).findViewById(R.id.listview);
        settleUntil(() -> texts(courses).contains("听力练习认真"));
        List<String> rows = texts(courses);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("刘思思", "口语进步明显", "陈小明", "听力练习认真")));
        // The tab lists only this week's comments, so a comment from last week must be absent.
        assertFalse("last week's comment", rows.contains("函数图像掌握得很好"));

        // Filter: small-class lessons only.
        vu.saixuan.performClick();
        // Cell 2 of gv_1 is the small-class choice; ctb_btn_func confirms it and the list reloads.
        clickCell(vu.evaluateCourseSlidingMenuMainAc.gv_1, 2);
        vu.evaluateCourseSlidingMenuMainAc.ctb_btn_func.performClick();
        // The reload is asynchronous, so the test waits until the excluded comment is gone before
        // asserting.
        settleUntil(() -> !texts(courses).contains("口语进步明显"));
        rows = texts(courses);
        assertTrue(rows.contains("听力练习认真"));
        assertFalse(rows.contains("口语进步明显"));

        // After filtering, row 0 is 陈小明's comment 听力练习认真.
        Activity detail = open(manager, () -> clickRow(courses, 0));
        EvaluateCourseDetailFragmentVu dvu = vu(detail);
        assertEquals("陈小明", dvu.student_name.getText().toString());
        assertEquals("听力练习认真", dvu.evaluateShowView.getText());
        // The three scores read, in order, as five, five and three lit stars.
        assertEquals(Arrays.asList(5, 5, 3), Arrays.asList(stars(dvu.score_attitude), stars(dvu.score_knowledge), stars(dvu.score_test)));
        // A comment opened for viewing hides the confirm button.
        assertEquals(View.GONE, dvu.sure.getVisibility());

        // Search by name, over all weeks; a name nobody has finds nothing.
        Activity search = open(manager, () -> vu.searchEdit.performClick());
        EvaluateManagerSearchFragmentVu svu = vu(search);
        search(search, (EditText) search.findViewById(R.id.search_edit), "陈");
        settleUntil(() -> svu.adapter.getCount() > 0);
        // Three matches for 陈, including last week's comment that the weekly tab leaves out.
        assertEquals(3, svu.adapter.getCount());
        assertTrue(texts(svu.listView).contains("函数图像掌握得很好"));
        search(search, (EditText) search.findViewById(R.id.search_edit), "王");
        // Waiting for zero also proves the old rows are cleared rather than kept.
        settleUntil(() -> svu.adapter.getCount() == 0);
        search(search, (EditText) search.findViewById(R.id.search_edit), "陈");
        settleUntil(() -> svu.adapter.getCount() == 3);
        // Tapping a search result finishes the search screen with the chosen comment as its
        // result.
        clickRow(svu.listView, 2);
        // Handing that result to the manager makes it start the detail screen, which open then
        // returns.
        detail = open(manager, () -> returnTo(manager, search));
        assertEquals("课堂表现积极", ((EvaluateCourseDetailFragmentVu) vu(detail)).evaluateShowView.getText());
    }

    @Test
    public void aClearedSearchBoxSearchesAllCommentsAgain() throws Exception {
        Activity manager = openEvaluations("13800000001", "123456");
        EvaluateManagerFragmentVu vu = vu(manager);
        Activity search = open(manager, () -> vu.searchEdit.performClick());
        EvaluateManagerSearchFragmentVu svu = vu(search);
        EditText box = (EditText) search.findViewById(R.id.search_edit);
        search(search, box, "陈");
        settleUntil(() -> svu.adapter.getCount() == 3);
        search(search, box, "");
        // An empty box searches with no name, so more than the three comments for 陈 come back.
        settleUntil(() -> svu.adapter.getCount() > 3);
        assertTrue(texts(svu.listView).contains("口语进步明显"));
    }
}
