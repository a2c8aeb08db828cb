/*
 * Checks the settings screen's rows and its about screen. It also checks logging out, where
 * cancelling keeps the auto-login flag and confirming clears it.
 */
package com.quanodex.mingshi.work.usercenter;

import android.app.Activity;
import android.app.Dialog;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.LoginActivity;
import com.quanodex.mingshi.work.security.RememberMe;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends UserCenterSteps {

    @Test
    public void aboutShowsTheVersionAndLoggingOutLeavesTheNextStartOnTheLoginScreen() throws Exception {
        Activity main = logInFromStart("13800000002", "654321");
        Activity settings = settings(main);
        // The title comes first in the settings texts, then the three rows.
        assertEquals(Arrays.asList("设置", "关于", "检查更新", "修改密码"), texts(decor(settings)).subList(0, 4));

        tap(decor(settings), "关于");
        Activity about = next();
        // The about screen shows the app name followed by " V1.0".
        assertTrue(texts(decor(about)).contains(about.getString(R.string.app_name) + " V1.0"));
        about.findViewById(R.id.ctb_btn_back).performClick();
        assertTrue(about.isFinishing());

        // Cancelling the question keeps the user logged in.
        settings.findViewById(R.id.logout).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登陆吗？", texts(question.getWindow().getDecorView()).get(0));
        // The dialog's back button closes it without finishing settings.
        question.findViewById(R.id.back).performClick();
        assertFalse(question.isShowing());
        assertFalse(settings.isFinishing());
        assertTrue(RememberMe.get().isAutoLogin());

        settings.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(next() instanceof LoginActivity);
        assertFalse(RememberMe.get().isAutoLogin());

        // A fresh launch stops at the login screen because auto-login was turned off.
        launch();
        assertTrue(next() instanceof LoginActivity);
    }
}
