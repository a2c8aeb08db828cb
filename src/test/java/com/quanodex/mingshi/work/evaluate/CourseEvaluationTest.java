/*
 * Robolectric tests of lesson evaluation, from the manager screen through lesson lists, search,
 * student lists and the evaluation form. They use EvaluateSteps helpers: `open` runs an action and
 * starts the screen it launches, `vu` reaches that screen's view holder, `settleUntil` waits for
 * loads, and `returnTo` hands a finished screen back. Each test checks toasts, what the screens
 * show and the records saved in the `studentEvaluations` collection. Screens are returned in
 * reverse order of opening, because each return lets the screen below react, for example by
 * finishing itself.
 */
package com.quanodex.mingshi.work.evaluate;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateCourseDetailFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateCourseFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateCourseSearchFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateManagerFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateMiniclassListFragmenVu;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CourseEvaluationTest extends EvaluateSteps {

    /** Taps the n-th star of each of the three scores. */
    static void rate(EvaluateCourseDetailFragmentVu vu, int attitude, int knowledge, int test) {
        ((ViewGroup) vu.score_attitude).getChildAt(attitude - 1).performClick();
        ((ViewGroup) vu.score_knowledge).getChildAt(knowledge - 1).performClick();
        ((ViewGroup) vu.score_test).getChildAt(test - 1).performClick();
    }

    /**
     * `fromEnd` counts back from the newest record: 0 is the last record and 1 the one before it.
     * With five records, `fromEnd` 1 reads index 3.
     */
    static JsonObject last(List<JsonObject> records, int fromEnd) {
        return records.get(records.size() - 1 - fromEnd);
    }

    @Test
    public void oneToOneLessonsAreSearchedChosenAndEvaluatedTogether() throws Exception {
        Activity manager = openEvaluations("13800000002", "654321");
        Activity courses = open(manager, () -> ((EvaluateManagerFragmentVu) vu(manager)).btnComfirme.performClick());
        EvaluateCourseFragmentVu cvu = vu(courses);
        PullToRefreshListView lessons = (PullToRefreshListView) cvu.viewpager.getChildAt(0).findViewById(R.id.listview);
        settleUntil(() -> texts(lessons).contains("赵一鸣"));
        List<String> rows = texts(lessons);
        // Each lesson row shows its student and an evaluated/total count. The check covers one
        // lesson not yet evaluated and one fully evaluated.
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("陈小明", "已评价0/1", "刘思思", "已评价1/1", "赵一鸣")));
        // Confirming with no lesson chosen gives the toast and starts nothing.
        cvu.btnComfirme.performClick();
        assertEquals("请先选择需要点评的学生!", ShadowToast.getTextOfLatestToast());

        // A lesson already evaluated opens its evaluation, loaded from the back-end.
        Activity done = open(courses, () -> clickRow(lessons, 1));
        EvaluateCourseDetailFragmentVu dvu = vu(done);
        settleUntil(() -> "口语进步明显".equals(dvu.evaluateShowView.getText()));
        assertEquals("背诵第五单元单词", dvu.edittext.getText().toString());

        // One lesson chosen through the search, one in the list.
        Activity search = open(courses, () -> cvu.searchEdit.performClick());
        EvaluateCourseSearchFragmentVu svu = vu(search);
        search(search, (EditText) search.findViewById(R.id.search_edit), "赵");
        settleUntil(() -> svu.adapter.getCount() == 1);
        clickRow(svu.listView, 0);
        // This sends the search's choice back. Together with list row 0, two lessons are then
        // chosen.
        svu.control_view.performClick();
        returnTo(courses, search);
        clickRow(lessons, 0);
        assertEquals(2, cvu.choosedAdapter.getData().size());

        Activity form = open(courses, () -> cvu.btnComfirme.performClick());
        EvaluateCourseDetailFragmentVu fvu = vu(form);
        // The names follow the order of choosing: the lesson picked in the search comes first.
        assertEquals("赵一鸣,陈小明", fvu.student_name.getText().toString());
        fvu.sure.performClick();
        // Saving without stars gives the rate-first toast. Stars are required, but the homework
        // check box is optional.
        assertEquals(form.getString(R.string.evaluate_star_first), ShadowToast.getTextOfLatestToast());
        rate(fvu, 4, 5, 3);
        fvu.checkBox.performClick();
        fvu.edittext.setText("完成第二章练习");
        fvu.sure.performClick();
        settleUntil(form::isFinishing);

        List<JsonObject> saved = backend.collection("studentEvaluations");
        // One record is saved per chosen lesson, in the order they were chosen. The second-to-last
        // record is the lesson picked in the search, and the last is the one picked in the list,
        // carrying the homework and the 4, 5, 3 from `rate`.
        assertEquals("C3003", last(saved, 1).get("courseId").getAsString());
        assertEquals("2003", last(saved, 1).get("studentId").getAsString());
        assertEquals("C3001", last(saved, 0).get("courseId").getAsString());
        assertEquals("完成第二章练习", last(saved, 0).get("homeworkRemind").getAsString());
        assertEquals(4, last(saved, 0).get("learningAttitude").getAsInt());
        assertEquals(5, last(saved, 0).get("konwledgeMastery").getAsInt());
        assertEquals(3, last(saved, 0).get("applicationEvaluation").getAsInt());

        // The lesson screen closes and the course comments show the new ones.
        returnTo(courses, form);
        assertTrue(courses.isFinishing());
        returnTo(manager, courses);
        settleUntil(() -> texts(manager.getWindow().getDecorView()).contains("赵一鸣"));
    }

    @Test
    public void aMiniClassLessonsStudentsAreEvaluatedFromItsStudentList() throws Exception {
        Activity manager = openEvaluations("13800000002", "654321");
        Activity courses = open(manager, () -> ((EvaluateManagerFragmentVu) vu(manager)).btnComfirme.performClick());
        EvaluateCourseFragmentVu cvu = vu(courses);
        // Tab 1 holds the mini-class lessons. The list is read from the pager's second child after
        // switching to it.
        cvu.viewpager.setCurrentItem(1);
        PullToRefreshListView lessons = (PullToRefreshListView) cvu.viewpager.getChildAt(1).findViewById(R.id.listview);
        settleUntil(() -> texts(lessons).contains("初二英语提高班(周六)"));
        assertTrue(texts(lessons).containsAll(java.util.Arrays.asList("初二英语提高班(周六)", "已评价1/2", "陈小明、刘思思")));

        Activity students = open(courses, () -> clickRow(lessons, 0));
        EvaluateMiniclassListFragmenVu mvu = vu(students);
        settleUntil(() -> mvu.adapter.getCount() == 2);
        // The evaluated student opens his evaluation; the other one is chosen.
        Activity his = open(students, () -> clickRow(mvu.listView, 0));
        assertEquals("听力练习认真", ((EvaluateCourseDetailFragmentVu) vu(his)).evaluateShowView.getText());
        clickRow(mvu.listView, 1);
        Activity form = open(students, () -> mvu.btnComfirme.performClick());
        EvaluateCourseDetailFragmentVu fvu = vu(form);
        assertEquals("刘思思", fvu.student_name.getText().toString());
        rate(fvu, 3, 3, 4);
        fvu.sure.performClick();
        settleUntil(form::isFinishing);

        // One record is saved, for the one chosen student. It carries the mini-class lesson id and
        // the small-class marker instead of a one-to-one course id.
        JsonObject saved = last(backend.collection("studentEvaluations"), 0);
        assertEquals("MC9001", saved.get("miniClassCourseId").getAsString());
        assertEquals("2002", saved.get("studentId").getAsString());
        assertEquals("SMALL_CLASS", saved.get("one2oneOrMiniClass").getAsString());
        returnTo(students, form);
        returnTo(courses, students);
        // Returning the form and then the student list closes the lesson screen too.
        assertTrue(courses.isFinishing());
    }
}
