/*
 * Checks the rules around choosing what to comment on. A study comment skips students who already
 * have a comment of the chosen type, with a warning dialog first, and saves nothing when nobody is
 * left. Lessons for a second teacher narrow by comment status and subject through the sliding
 * filter menu, and that filter still confirms when the back-end has no subjects. press, filter and
 * students are helpers over the dialog, the filter menu and the laid-out rows.
 */
package com.quanodex.mingshi.work.evaluate;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.studentEvaluate.EvaluateCourseSlidingMenuMainAc;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateCourseFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateManagerFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyDetailFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyStudentListFragmentVu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EvaluationRulesTest extends EvaluateSteps {

    /** Taps the button of the showing dialog that reads text. */
    static void press(Dialog dialog, String text) {
        List<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the string; the first match is
        // clicked, and an empty result throws.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void aStudyCommentLeavesOutStudentsWhoAlreadyHaveOneOfThatKind() throws Exception {
        Activity manager = openEvaluations("13800000001", "123456");
        EvaluateManagerFragmentVu vu = vu(manager);
        vu.viewpager.setCurrentItem(1);
        Activity students = open(manager, () -> vu.btnComfirme.performClick());
        EvaluateStudyStudentListFragmentVu svu = vu(students);
        settleUntil(() -> svu.adapter.getCount() == 3);
        ListView rows = svu.mListView.getRefreshableView();
        // The record count before the test, so later checks see only what this test adds.
        int before = backend.collection("studentEvaluations").size();

        // 陈小明 has this month's comment: alone, nobody is left to comment on.
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.checkBox)).performClick();
        Activity detail = open(students, () -> svu.btnComfirme.performClick());
        EvaluateStudyDetailFragmentVu dvu = vu(detail);
        settleUntil(() -> dvu.adapter.getCount() == 2);
        // Cell 1 of the type grid is the monthly comment, saved as "MONTH" below.
        clickCell(dvu.gridview, 1);
        dvu.sure.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        // The warning is the evaluate_stuty_warnning string filled with the student's name and the
        // comment type.
        assertTrue(texts(warning.getWindow().getDecorView()).contains(detail.getString(R.string.evaluate_stuty_warnning, "陈小明", "月评价")));
        press(warning, "确定");
        // Nothing is sent.
        assertEquals("暂无学生可以进行评价!!", ShadowToast.getTextOfLatestToast());
        // An unchanged count proves that confirming the warning sent nothing.
        assertEquals(before, backend.collection("studentEvaluations").size());

        // With 刘思思 too, only she gets the monthly comment.
        ((CheckBox) rows.getChildAt(2).findViewById(R.id.checkBox)).performClick();
        // 陈小明 is still ticked, so the new detail screen is for both students.
        Activity both = open(students, () -> svu.btnComfirme.performClick());
        EvaluateStudyDetailFragmentVu bvu = vu(both);
        settleUntil(() -> bvu.adapter.getCount() == 2);
        clickCell(bvu.gridview, 1);
        bvu.sure.performClick();
        // The dialog again warns about 陈小明; confirming it sends the comment for the rest.
        press(ShadowDialog.getLatestDialog(), "确定");
        settleUntil(both::isFinishing);
        List<JsonObject> saved = backend.collection("studentEvaluations");
        // Exactly one record is added, for 刘思思 (id 2002), and it is a monthly comment.
        assertEquals(before + 1, saved.size());
        assertEquals("2002", saved.get(before).get("studentId").getAsString());
        assertEquals("MONTH", saved.get(before).get("studentCommentTypeValue").getAsString());
    }

    @Test
    public void lessonsAreFilteredByCommentStatusAndSubject() throws Exception {
        // The second teacher's account; with the manager on page 0, btnComfirme opens this
        // teacher's lessons.
        Activity manager = openEvaluations("13800000002", "654321");
        Activity courses = open(manager, () -> ((EvaluateManagerFragmentVu) vu(manager)).btnComfirme.performClick());
        EvaluateCourseFragmentVu cvu = vu(courses);
        PullToRefreshListView lessons = (PullToRefreshListView) cvu.viewpager.getChildAt(0).findViewById(R.id.listview);
        // All three lessons are listed before any filter is applied.
        settleUntil(() -> students(lessons).size() == 3);

        filter(cvu, m -> m.gv_1, 1);
        settleUntil(() -> students(lessons).equals(Arrays.asList("刘思思")));
        filter(cvu, m -> m.gv_1, 2);
        settleUntil(() -> students(lessons).equals(Arrays.asList("陈小明", "赵一鸣")));
        // Physics (the subject's key goes to the back-end), still not evaluated.
        filter(cvu, m -> m.gv_2, 4);
        settleUntil(() -> students(lessons).equals(Arrays.asList("赵一鸣")));
    }

    @Test
    public void theFilterConfirmsWhenNoSubjectsCanBeLoaded() throws Exception {
        // Every SUBJECT option is removed before the app starts, so the subject grid has no cells
        // to load.
        backend.collection("selectOptions").removeIf(o -> "SUBJECT".equals(o.get("category").getAsString()));
        Activity manager = openEvaluations("13800000002", "654321");
        Activity courses = open(manager, () -> ((EvaluateManagerFragmentVu) vu(manager)).btnComfirme.performClick());
        EvaluateCourseFragmentVu cvu = vu(courses);
        PullToRefreshListView lessons = (PullToRefreshListView) cvu.viewpager.getChildAt(0).findViewById(R.id.listview);
        settleUntil(() -> students(lessons).size() == 3);

        cvu.saixuan.performClick();
        // Confirms without tapping any cell.
        cvu.evaluateCourseTypeSlidingMenuMainAc.ctb_btn_func.performClick();
        // The menu must close and the list keep all three lessons, so the empty subject grid does
        // not stop the filter.
        settleUntil(() -> !cvu.slidingmenuview.isShowingMenu());
        settleUntil(() -> students(lessons).size() == 3);
    }

    /** Opens the filter, taps a cell of one of its grids (once the grid has its cells) and confirms. */
    static void filter(EvaluateCourseFragmentVu vu, Function<EvaluateCourseSlidingMenuMainAc, GridView> grid, int cell) throws Exception {
        vu.saixuan.performClick();
        // The grid is fetched after the menu opens, from the menu that the fragment's Vu holds.
        GridView cells = grid.apply(vu.evaluateCourseTypeSlidingMenuMainAc);
        // The grid fills asynchronously, so the test waits until the cell at that index exists
        // before tapping it.
        settleUntil(() -> cells.getChildCount() > cell);
        clickCell(cells, cell);
        vu.evaluateCourseTypeSlidingMenuMainAc.ctb_btn_func.performClick();
    }

    /**
     * Reads names from laid-out rows only, so it relies on the tall screen laying out every row.
     */
    static List<String> students(PullToRefreshListView list) {
        List<String> out = new ArrayList<>();
        ListView lv = list.getRefreshableView();
        // Starts after the header views, so list children line up with items.
        for (int i = lv.getHeaderViewsCount(); i < lv.getChildCount(); i++) {
            View name = lv.getChildAt(i).findViewById(R.id.student_name);
            // Rows without a shown student_name view are skipped rather than counted as empty
            // names.
            if (name != null && name.isShown()) {
                out.add(((TextView) name).getText().toString());
            }
        }
        return out;
    }
}
