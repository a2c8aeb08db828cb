/*
 * Drives the colleague info screen under Robolectric, starting from the colleague list or from the
 * search screen. The first test checks the info texts, the number dialog and its tel: intent, an
 * in-app call that ends in a failure toast, and the hidden actions on one's own entry. The second
 * test edits the fake backend before logging in, so that one colleague has no chat account, and
 * expects both message and call to be refused with toasts while no screen starts.
 */
package com.quanodex.mingshi.work.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.quanodex.mingshi.work.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoTest extends ChatSteps {

    @Test
    public void aColleaguesInfoOffersTheirNumberAndACallThatReachesNobodyHere() throws Exception {
        Activity main = openCommunication("13800000001", "123456");
        ListView colleagues = colleagues(main);
        // Position 1 is the colleague the next assertions expect, 王芳, whose number is 13800000003.
        tap(colleagues, 1);
        Activity info = started();
        settle();
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("王芳", "部门：天河校区", "课程顾问", "13800000003")));

        info.findViewById(R.id.tellNum).performClick();
        assertTrue(dialogTexts().containsAll(Arrays.asList("13800000003", "拨打电话")));
        choose("拨打电话");
        // The dial choice must start an activity whose data is a tel: URI for exactly the shown
        // number; getNextStartedActivity gives null if nothing was started, so the assertion would
        // then fail on the call.
        assertEquals("tel:13800000003", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The chat service places the call, which nobody can answer on this machine.
        info.findViewById(R.id.callTell).performClick();
        // While the call is placed, the only dialog text is the calling notice with the
        // colleague's name.
        assertEquals(Arrays.asList("正在呼叫 王芳"), dialogTexts());
        settle();
        // Once settled, the calling dialog must be gone and the failure reason shown as a toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("呼叫失败,对方暂时无法接通[175404]", ShadowToast.getTextOfLatestToast());

        // One's own info offers neither.
        info.finish();
        tap(colleagues, 2);
        info = started();
        settle();
        // The check rests on the container view alone being GONE for this entry.
        assertEquals(View.GONE, info.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void aColleagueWithoutAChatAccountCanNeitherBeMessagedNorCalled() throws Exception {
        // The test assumes index 2 of the staff collection is the record the search for 王芳 below
        // reaches.
        backend.collection("staff").get(2).remove("ccpAccount");
        Activity main = openCommunication("13800000001", "123456");
        main.findViewById(R.id.search_layout).performClick();
        // A one-element array lets startedForResult hand back the request, so that returnResult
        // can answer it on main.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Activity search = startedForResult(main, request);
        type(search, R.id.searchContent, "王芳");
        settle();
        ((RecyclerView) search.findViewById(R.id.common_recycler_view)).getChildAt(0).findViewById(R.id.user_layout).performClick();
        // Answering main's request with the search result is what starts the info screen read
        // next.
        returnResult(main, request[0], search);
        Activity info = started();
        settle();
        info.findViewById(R.id.sendMsg).performClick();
        assertEquals("此人暂未开通app聊天功能!", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.callTell).performClick();
        assertEquals("此人暂未开通聊天功能!", ShadowToast.getTextOfLatestToast());
        // Neither refused click may have started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
