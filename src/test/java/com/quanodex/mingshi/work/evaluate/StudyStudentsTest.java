/*
 * Checks the study tab and the choice of students for a new study comment. The tab lists
 * summaries; an existing comment opens read-only, with its type, voice and pictures, and a picture
 * opens a preview. The student list toasts when nothing is ticked, filters by missing monthly
 * comments, steps back a week, and takes a student picked on the search screen into its chosen
 * strip. names reads the adapter rather than the views, so it sees every item.
 */
package com.quanodex.mingshi.work.evaluate;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.PicPreViewFragment;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateManagerFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyDetailFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyStudentListFragmentVu;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyStudentListSearchFragmentVu;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StudyStudentsTest extends EvaluateSteps {

    static List<String> names(EvaluateStudyStudentListFragmentVu vu) {
        List<String> out = new java.util.ArrayList<>();
        // Goes through the adapter in order, so the list matches the adapter's order of students.
        for (int i = 0; i < vu.adapter.getCount(); i++) {
            out.add(vu.adapter.getItem(i).getName());
        }
        return out;
    }

    @Test
    public void studentsToEvaluateAreFilteredSearchedAndAStudyCommentIsShownWithItsVoiceAndPictures() throws Exception {
        Activity manager = openEvaluations("13800000001", "123456");
        EvaluateManagerFragmentVu vu = vu(manager);
        vu.viewpager.setCurrentItem(1);
        // Page 1 of the pager holds the study comment list.
        PullToRefreshListView study = (PullToRefreshListView) vu.viewpager.getChildAt(1).findViewById(R.id.listview);
        settleUntil(() -> texts(study).contains("本周学习状态稳定"));
        // A comment that has a voice note and pictures shows the marker text in its row.
        assertTrue(texts(study).toString(), texts(study).containsAll(Arrays.asList("陈小明", "[语音][图片]", "刘思思", "本周学习状态稳定")));

        // The study comment with its history: the type it was given, its voice and its picture.
        Activity history = open(manager, () -> clickRow(study, 0));
        EvaluateStudyDetailFragmentVu hvu = vu(history);
        settleUntil(() -> hvu.adapter.getCount() == 2);
        // The checked type is restored from the saved comment, here the monthly one.
        assertEquals("MONTH", hvu.adapter.getCheckedItem().getId());
        assertEquals("5''", hvu.evaluateShowView.getVoiceLength());
        assertEquals(1, hvu.evaluateShowView.getAlbumData().size());
        // A comment opened from its history cannot be confirmed again.
        assertEquals(View.GONE, hvu.sure.getVisibility());
        RecyclerView pictures = (RecyclerView) hvu.evaluateShowView.findViewById(R.id.recyclerview);
        // Tapping the first picture opens a screen whose fragment is a PicPreViewFragment.
        Activity preview = open(history, () -> pictures.getChildAt(0).findViewById(R.id.image).performClick());
        assertTrue(fragment(preview) instanceof PicPreViewFragment);

        // History and preview stay open; open clears pending started intents before tapping, so
        // only the new screen is caught.
        Activity students = open(manager, () -> vu.btnComfirme.performClick());
        EvaluateStudyStudentListFragmentVu svu = vu(students);
        settleUntil(() -> svu.adapter.getCount() == 3);
        assertEquals(Arrays.asList("陈小明", "刘思思", "赵一鸣"), names(svu));
        // Child 1 is the first student row, 陈小明.
        View first = svu.mListView.getRefreshableView().getChildAt(1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_2).getVisibility());
        assertEquals("上课中", ((TextView) first.findViewById(R.id.item_student_coursetime)).getText().toString());
        svu.btnComfirme.performClick();
        // Confirming with no student ticked only shows a toast.
        assertEquals("请先选择待评价的学生!", ShadowToast.getTextOfLatestToast());

        // Filter: not yet given a monthly comment.
        svu.saixuan.performClick();
        // Cell 2 of gv_2 keeps students without a monthly comment, which leaves out 陈小明.
        clickCell(svu.studentSlidingMenuMainAc.gv_2, 2);
        svu.studentSlidingMenuMainAc.ctb_btn_func.performClick();
        settleUntil(() -> svu.adapter.getCount() == 2);
        assertEquals(Arrays.asList("刘思思", "赵一鸣"), names(svu));

        // The week before.
        students.findViewById(R.id.btn_left).performClick();
        // The expected date comes from the app's own DateUtil: the start of this week minus 7
        // days, in its format.
        String monday = DateUtil.addDay(DateUtil.getNowWeekBeginDate(), -7);
        assertEquals(monday, ((TextView) students.findViewById(R.id.tv_course_begin_time)).getText().toString());

        // Search picks a student into the chosen strip.
        Activity search = open(students, () -> svu.search.performClick());
        EvaluateStudyStudentListSearchFragmentVu qvu = vu(search);
        search(search, (EditText) search.findViewById(R.id.search_edit), "赵");
        // Only one student matches 赵.
        settleUntil(() -> qvu.adapter.getCount() == 1);
        assertEquals("赵一鸣", qvu.adapter.getItem(0).getName());
        ((CheckBox) qvu.listView.getRefreshableView().getChildAt(1).findViewById(R.id.checkBox)).performClick();
        // control_view finishes the search screen with the ticked student, which returnTo then
        // hands to the student list.
        qvu.control_view.performClick();
        returnTo(students, search);
        assertEquals("赵一鸣", svu.choosedAdapter.getData().get(0).getStudentName());
        // The student from search is both in the chosen strip and among the checked items of the
        // main list.
        assertFalse(svu.adapter.getCheckItems().isEmpty());
    }
}
