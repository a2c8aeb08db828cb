/*
 * Tests two ways of replacing a password, each checked against the back-end's stored records. The
 * first way changes it from the settings screen. The second resets it from the login screen with a
 * phone code. Both tests end in onlyTheNewPasswordLogsIn, which fails unless the old password is
 * refused and the new one reaches the main screen.
 */
package com.quanodex.mingshi.work.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.LoginActivity;
import com.quanodex.mingshi.work.ac.MainActivity;
import com.quanodex.mingshi.work.ac.ResetPassWordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends UserCenterSteps {

    private Activity changePassword() throws Exception {
        Activity settings = settings(logInFromStart("13800000001", "123456"));
        tap(decor(settings), "修改密码");
        // startedForResult also removes the same intent from the application's record of starts,
        // so the screen is started only here.
        return start(startedForResult(settings).intent);
    }

    /** Types the three passwords, confirms and gives what the answer dialog says. */
    private static String change(Activity screen, String current, String next, String again) throws Exception {
        ((EditText) screen.findViewById(R.id.current_follow_type)).setText(current);
        ((EditText) screen.findViewById(R.id.current_follow_type_icon)).setText(next);
        ((EditText) screen.findViewById(R.id.current_follow_type_text)).setText(again);
        // The three fields must be filled before this click, since the button starts disabled.
        screen.findViewById(R.id.email_sign_in_button).performClick();
        settle();
        // settle lets the back-end's answer arrive; the answer dialog's first text is its message,
        // and each call reads the newest dialog.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0);
    }

    /** The old password is refused at the login screen and the new one logs in. */
    private void onlyTheNewPasswordLogsIn(Activity from, String account, String old, String password) throws Exception {
        Activity login = start(new Intent(from, LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(old);
        login.findViewById(R.id.login_button).performClick();
        // Once the button is enabled again the refused attempt has ended, so the toast read next
        // is its own.
        waitUntil(() -> login.findViewById(R.id.login_button).isEnabled());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn(login, account, password) instanceof MainActivity);
    }

    @Test
    public void aChangedPasswordReplacesTheOldOne() throws Exception {
        Activity screen = changePassword();
        // The account field is filled with the logged-in phone number before anything is typed.
        assertFalse(screen.findViewById(R.id.email_sign_in_button).isEnabled());
        assertEquals("13800000001", ((EditText) screen.findViewById(R.id.email)).getText().toString());

        assertEquals(screen.getString(R.string.new_password_ok), change(screen, "123456", "abc123", "abc123"));
        // The first staff record is the logged-in account, and it holds the new password as typed.
        assertEquals("abc123", backend.collection("staff").get(0).get("password").getAsString());
        waitUntil(screen::isFinishing);
        onlyTheNewPasswordLogsIn(screen, "13800000001", "123456", "abc123");
    }

    @Test
    public void theChangeIsCheckedBeforeItIsSent() throws Exception {
        Activity screen = changePassword();
        // Each call breaks one rule: the wrong current password, then a repeat that differs, then
        // a new password equal to the current one, then a five-character one.
        assertEquals(screen.getString(R.string.current_password_error), change(screen, "111111", "abc123", "abc123"));
        assertEquals(screen.getString(R.string.new_password_error), change(screen, "123456", "abc123", "abc124"));
        assertEquals(screen.getString(R.string.new_password_error3), change(screen, "123456", "123456", "123456"));
        assertEquals(screen.getString(R.string.new_password_error2), change(screen, "123456", "abc12", "abc12"));
        // None of the four refused changes reached the back-end, and the screen stays open for
        // another try.
        assertEquals("123456", backend.collection("staff").get(0).get("password").getAsString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPhoneCodeResetsThePassword() throws Exception {
        launch();
        Activity login = next();
        login.findViewById(R.id.login_forget_password).performClick();
        Activity reset = next();
        assertTrue(reset instanceof ResetPassWordActivity);
        // The send button stays disabled until a phone number is typed.
        assertFalse(reset.findViewById(R.id.sendButton).isEnabled());

        EditText phone = (EditText) reset.findViewById(R.id.email);
        EditText code = (EditText) reset.findViewById(R.id.password);
        phone.setText("13800000002");
        reset.findViewById(R.id.sendButton).performClick();
        settle();
        assertEquals(reset.getString(R.string.identify_code_send), ShadowToast.getTextOfLatestToast());
        // After a code is sent, the button is disabled again.
        assertFalse(reset.findViewById(R.id.sendButton).isEnabled());

        // A wrong code is refused.
        String sent = backend.verifyCode("13800000002");
        // The typed code always differs from the sent one, so it must be refused.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        reset.findViewById(R.id.email_sign_in_button).performClick();
        settle();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());

        code.setText(sent);
        reset.findViewById(R.id.email_sign_in_button).performClick();
        waitUntil(reset::isFinishing);
        assertEquals(reset.getString(R.string.new_password_send), ShadowToast.getTextOfLatestToast());
        List<com.google.gson.JsonObject> sms = backend.collection("sms");
        String text = sms.get(sms.size() - 1).get("content").getAsString();
        // The new password is the last six characters of the newest SMS, e.g. a text ending
        // "…482913" gives "482913".
        String password = text.substring(text.length() - 6);
        onlyTheNewPasswordLogsIn(login, "13800000002", "654321", password);
    }
}
