package com.quanodex.mingshi.work;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.quanodex.mingshi.work.backend.Backend;
import com.quanodex.mingshi.work.config.Constants;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.security.AuthenticateManagerProvider;
import com.quanodex.mingshi.work.security.RememberMe;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its launcher starts it, against the back-end stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** A free port for this run's back-end, which the app reaches through its setting. */
    private static final int PORT = freePort();

    static {
        System.setProperty(Constants.SERVER_PROPERTY, "http://127.0.0.1:" + PORT + "/");
    }

    protected Backend backend;

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(PORT);
        if (SecurityContextHolder.getContext().isAuthenticated()) {
            AuthenticateManager.get().unAuthenticated();
        }
        ManagerApi.release();
        // The app's singletons outlive one test's application: start each test as a new install.
        RememberMe.get().destroyRecord();
        // FileProvider keeps the first test's cache folder for good; each test has a folder of its own (camera tests).
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // A log-in still under way when the last test's looper stopped never clears this flag.
        ReflectionHelpers.setStaticField(AuthenticateManagerProvider.class, "isAuthenticating", false);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Starts the manifest's launcher and returns the activity it shows. */
    protected static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launcher);
    }

    /** Creates, starts and resumes the activity that the intent names (an alias goes to its target). */
    protected static Activity start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
        String cls = info.targetActivity != null ? info.targetActivity : component.getClassName();
        return Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).setup().get();
    }

    /** Waits, running the main looper, until the app starts another activity, then starts it. */
    protected static Activity next() throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** Logs in through the login screen as a user would. */
    protected static Activity logIn(Activity login, String account, String password) throws Exception {
        ((TextView) login.findViewById(R.id.login_account)).setText(account);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return next();
    }

    /** Remembers a user as a past login did, so that the next start logs in by itself. */
    protected static void remember(String account, String password) {
        RememberMe.get().setUsername(account);
        RememberMe.get().setPasswd(password);
        RememberMe.get().setIsAutoLogin(true);
    }

    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            RuntimeException seen = null;
            try {
                // A list that the app's own threads refill may change while it is read.
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException e) {
                seen = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting", seen);
            Thread.sleep(20);
        }
    }

    /** Taps the workspace row with this title, as a user does. */
    protected static void tapWorkspaceRow(Activity main, String title) {
        GridView grid = (GridView) main.findViewById(R.id.gv_workspace);
        int row = workspaceTitles(main).indexOf(title);
        grid.performItemClick(grid.getChildAt(row), row, row);
    }

    /** The titles of the workspace's rows on the main screen. */
    protected static List<String> workspaceTitles(Activity main) {
        GridView grid = (GridView) main.findViewById(R.id.gv_workspace);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(((Map<?, ?>) grid.getAdapter().getItem(i)).get("title")));
        }
        return titles;
    }

    /** The texts that the visible views of a screen show, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
