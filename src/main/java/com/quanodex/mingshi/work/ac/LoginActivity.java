/*
 * Collects an account and password, rejects either being empty, and asks AuthenticateManager to
 * authenticate them while the login button is disabled. Two listeners, attached in onCreate and
 * detached in onDestroy, hear the outcome. On success the credentials are stored with auto login
 * on and MainActivity replaces the task; on failure the button is enabled again. The loggingIn
 * flag lets the success listener ignore logins this screen did not start, and the account field is
 * pre-filled with the remembered username.
 */
package com.quanodex.mingshi.work.ac;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.LoginEvent;
import com.prileria.android.security.LoginFailueEvent;
import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.security.AuthenticationUser;
import com.quanodex.mingshi.work.security.RememberMe;

/**
 * The login screen: account and password, authenticated through AuthenticateManager. On success
 * the user is remembered for the next start's auto login and the main screen opens. A forgotten
 * password is reset by a phone code (ResetPassWordActivity).
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {

    private EditText account;
    private EditText password;
    private Button login;
    /** Whether a login that this screen started is under way: other logins are not its own. */
    private boolean loggingIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);
        account = (EditText) findViewById(R.id.login_account);
        password = (EditText) findViewById(R.id.login_password);
        login = (Button) findViewById(R.id.login_button);
        account.setText(RememberMe.get().getUsername());
        login.setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetPassWordActivity.class));
            }
        });
        // The listener fields are initialised when the activity is constructed, so they already
        // exist here; they stay attached until onDestroy.
        AuthenticateManager.get().attach(loginedListener);
        AuthenticateManager.get().attach(loginFailureListener);
    }

    @Override
    public void onClick(View v) {
        // Only the account is trimmed; the password is sent exactly as typed, spaces included.
        String user = account.getText().toString().trim();
        String passwd = password.getText().toString();
        if (StringUtils.isEmpty(user) || StringUtils.isEmpty(passwd)) {
            ToastUtil.showMessage(getString(R.string.login_input_empty));
            return;
        }
        // Disabling the button keeps a second tap from starting another login until the failure
        // listener re-enables it.
        login.setEnabled(false);
        loggingIn = true;
        AuthenticateManager.get().authenticate(new AuthenticationUser(user, passwd), this);
    }

    @Override
    protected void onDestroy() {
        AuthenticateManager.get().detach(loginedListener);
        AuthenticateManager.get().detach(loginFailureListener);
        super.onDestroy();
    }

    private FilteredListener<LoginEvent> loginedListener = new FilteredListener<LoginEvent>() {
        @Override
        protected void handleTypedEvent(LoginEvent event) {
            // A login event that arrives while this screen has no login of its own under way is
            // ignored.
            if (!loggingIn) {
                return;
            }
            loggingIn = false;
            // Read again from the fields, so what is remembered is the trimmed account and the
            // untrimmed password as they stand now.
            RememberMe.get().setUsername(account.getText().toString().trim());
            RememberMe.get().setPasswd(password.getText().toString());
            RememberMe.get().setIsAutoLogin(true);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            // Clearing the task means that going back from the main screen does not return to this
            // login screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    };

    private FilteredListener<LoginFailueEvent> loginFailureListener = new FilteredListener<LoginFailueEvent>() {
        @Override
        protected void handleTypedEvent(LoginFailueEvent event) {
            // The provider has already shown the server's message.
            loggingIn = false;
            login.setEnabled(true);
        }
    };
}
