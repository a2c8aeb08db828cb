/*
 * Robolectric tests for the student manager's list screen: its three status pages, paged loading
 * by pulling, and the per-row popup. The popup opens each action screen, or a chat. Pages are read
 * with page(screen, i) after moving the ViewPager, and each test waits until that page has names.
 * pull(list, false) refreshes and pull(list, true) loads the next page.
 */
package com.quanodex.mingshi.work.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.Student;
import com.quanodex.mingshi.work.frg.studentmanager.CommentStudentFragment;
import com.quanodex.mingshi.work.frg.studentmanager.StudentFollowUpsFragment;
import com.quanodex.mingshi.work.frg.studentmanager.StudentOne2OneCourseFragment;
import com.quanodex.mingshi.work.frg.studentmanager.StudentRecordManagerFragment;
import com.quanodex.mingshi.work.frg.studentmanager.StudentTranscriptFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StudentListTest extends StudentsTestBase {

    @Test
    public void thePagesShowEachStatusAndPullingRefreshesAndLoadsTheNextPage() throws Exception {
        Activity screen = openStudentManager();
        PullToRefreshListView all = page(screen, 0);
        assertEquals(Arrays.asList("陈小明", "刘思思", "赵一鸣", "周婷婷", "黄子轩"), names(all));
        // A row's texts in order: name, school and grade, status, and remaining one-to-one hours.
        assertEquals(Arrays.asList("陈小明", "华南师大附中初二", "上课中", "一对一剩余20.0课时"), texts(row(all, 0)));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // Page 1 lists the first two students and page 2 the last two, each after its own load.
        pager.setCurrentItem(1);
        waitUntil(() -> !names(page(screen, 1)).isEmpty());
        assertEquals(Arrays.asList("陈小明", "刘思思"), names(page(screen, 1)));
        pager.setCurrentItem(2);
        waitUntil(() -> !names(page(screen, 2)).isEmpty());
        assertEquals(Arrays.asList("周婷婷", "黄子轩"), names(page(screen, 2)));

        // One page holds everything: pulling up finds no more.
        pull(all, true);
        // All five students fit on one page, so loading more toasts that there is no more data and
        // keeps five.
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, names(all).size());

        // 20 more students make two pages of 20: pulling down shows the first, pulling up adds the rest.
        for (int i = 1; i <= 20; i++) {
            JsonObject st = backend.collection("students").get(0).deepCopy();
            st.addProperty("id", "29" + i);
            st.addProperty("name", "学生" + i);
            backend.store().insert("students", st);
        }
        pull(all, false);
        waitUntil(() -> names(all).size() == 20);
        pull(all, true);
        waitUntil(() -> names(all).size() == 25);
        assertEquals("学生20", names(all).get(24));
    }

    @Test
    public void eachRowActionOpensItsScreenForThatStudentAndChatIsForTheirOwnStudyManager() throws Exception {
        Activity screen = openStudentManager();
        PullToRefreshListView all = page(screen, 0);
        // The popup for row 1 is headed by that student's name.
        PopupWindow popup = more(all, 1);
        assertEquals("刘思思", texts(popup.getContentView()).get(0));
        Object[][] actions = {
                {R.id.pop_item_student_dp, CommentStudentFragment.class},
                {R.id.pop_item_student_scja, StudentRecordManagerFragment.class},
                {R.id.pop_item_student_hfjl, StudentFollowUpsFragment.class},
                {R.id.pop_item_student_xskc, StudentOne2OneCourseFragment.class},
                {R.id.pop_item_student_cjgl, StudentTranscriptFragment.class}};
        // Each action starts a screen named by the cls extra, for student 2002 under
        // Key_Student_Id.
        for (Object[] action : actions) {
            popup.getContentView().findViewById((Integer) action[0]).performClick();
            Intent intent = started();
            assertEquals(((Class<?>) action[1]).getName(), intent.getStringExtra("cls"));
            assertEquals("2002", intent.getStringExtra("Key_Student_Id"));
        }

        // Chat: opens for a student of the signed-in study manager who has a chat account...
        popup.getContentView().findViewById(R.id.pop_item_student_gt).performClick();
        Intent chat = started();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat recipient is the student's chat account value.
        assertEquals("ccpS2002", chat.getStringExtra("recipients"));
        // ...not for another study manager's student...
        more(all, 3).getContentView().findViewById(R.id.pop_item_student_gt).performClick();
        // Row 3's student belongs to another study manager, so nothing starts and a toast explains
        // why.
        assertNull(started());
        assertEquals(screen.getString(R.string.wrong_studymanager_with_Im), ShadowToast.getTextOfLatestToast());
        // ...nor for one without a chat account.
        backend.collection("students").get(2).remove("ccpAccount");
        pull(all, false);
        waitUntil(() -> ((Student) all.getRefreshableView().getItemAtPosition(3)).getCcpAccount() == null);
        more(all, 2).getContentView().findViewById(R.id.pop_item_student_gt).performClick();
        assertNull(started());
        assertEquals(screen.getString(R.string.student_appIMfunctionDisable), ShadowToast.getTextOfLatestToast());
    }
}
