/*
 * Drives login through the app's own screens against the local back-end. It checks which workspace
 * rows each account's privileges show and what an empty or wrong login does. It also checks that a
 * remembered user skips the login screen, and that a call rejected for an expired token logs in
 * again and then succeeds.
 */
package com.quanodex.mingshi.work;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.quanodex.mingshi.work.ac.LoginActivity;
import com.quanodex.mingshi.work.ac.MainActivity;
import com.quanodex.mingshi.work.utils.AppHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * launch shows the splash screen first; next waits for the activity that the splash starts,
     * which is the login screen when no user is remembered.
     */
    private Activity loginScreen() throws Exception {
        launch();
        return next();
    }

    @Test
    public void eachAccountSeesTheWorkspaceRowsOfItsPrivileges() throws Exception {
        Activity main = logIn(loginScreen(), "13800000001", "123456");
        assertTrue(main instanceof MainActivity);
        assertEquals(Arrays.asList("学生管理", "客户管理", "订单列表", "新增报读", "1对1课程考勤", "1对1课时扣费", "班课确认考勤", "班课扣费", "我的班级", "学员评价", "审批列表", "学生到离校", "报表管理"),
                workspaceTitles(main));

        // Opening the login screen again directly lets a second account log in within the same
        // test; its shorter row list shows that the rows follow the account.
        main = logIn(start(new android.content.Intent(main, LoginActivity.class)), "13800000003", "888888");
        assertEquals(Arrays.asList("学生管理", "客户管理", "订单列表", "新增报读"), workspaceTitles(main));
    }

    @Test
    public void aWrongPasswordKeepsTheLoginScreenAndShowsTheServersMessage() throws Exception {
        Activity login = loginScreen();
        // Both fields are still empty here, so the expected toast is the empty-input message.
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());

        ((android.widget.TextView) login.findViewById(R.id.login_account)).setText("13800000001");
        ((android.widget.TextView) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        // The button becoming enabled again is taken as the sign that the request has finished, so
        // the toast is read only after that.
        waitUntil(() -> login.findViewById(R.id.login_button).isEnabled());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aRememberedUserStartsStraightIntoTheMainScreen() throws Exception {
        remember("13800000002", "654321");
        launch();
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        assertEquals(Arrays.asList("1对1课程考勤", "班课确认考勤", "我的班级", "学员评价"), workspaceTitles(main));
    }

    @Test
    public void aCallThatMeetsAnExpiredTokenLogsInAgainAndSucceeds() throws Exception {
        Activity main = logIn(loginScreen(), "13800000001", "123456");
        GridView grid = (GridView) main.findViewById(R.id.gv_workspace);
        View badge = grid.getChildAt(workspaceTitles(main).indexOf("审批列表")).findViewById(R.id.tips_tv);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        String oldToken = AppHelper.getIUser().getToken();

        backend.expireTokens();
        // Hiding the badge first means the wait below passes only once the refreshed count has
        // made it visible again, not on the state left from before.
        badge.setVisibility(View.GONE);
        XBEventBuss.UpdateUnApproveCount.send(true);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertNotEquals(oldToken, AppHelper.getIUser().getToken());
        assertTrue(backend.tokens().contains(AppHelper.getIUser().getToken()));
    }
}
