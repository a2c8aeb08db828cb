package com.quanodex.mingshi.work.evaluate;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.AppTestBase;
import com.quanodex.mingshi.work.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the evaluation tests, on a tall screen that lays out every row of a list. */
@Config(qualifiers = "w400dp-h1600dp")
public abstract class EvaluateSteps extends AppTestBase {

    /** The device's media decoder: every recorded clip plays for 3 seconds. */
    @Before
    public void mediaPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Starts the app with a remembered user and opens the workspace row "学员评价". */
    protected Activity openEvaluations(String account, String password) throws Exception {
        remember(account, password);
        launch();
        Activity main = next();
        return open(main, () -> tapWorkspaceRow(main, "学员评价"));
    }

    /** Lets the looper run posted and delayed work (not a wait for the back-end: see settleUntil). */
    protected static <A extends Activity> A settle(A activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * Waits for what the back-end's answer shows (or any other condition), the clock moving on for
     * delayed work (timers, chained uploads); then lets the screen lay itself out.
     */
    protected static void settleUntil(BooleanSupplier condition) throws Exception {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(Activity activity) {
        return (F) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.empty_container);
    }

    /** The Vu of a presenter fragment. */
    @SuppressWarnings("unchecked")
    protected static <V> V vu(Activity activity) throws Exception {
        Object f = fragment(activity);
        for (Class<?> c = f.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field field = c.getDeclaredField("vu");
                field.setAccessible(true);
                return (V) field.get(f);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new AssertionError("no vu");
    }

    /** Taps row i (0 = first item) of a pull-to-refresh list. */
    protected static void clickRow(PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        int pos = i + lv.getHeaderViewsCount();
        View child = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        lv.performItemClick(child, pos, lv.getItemIdAtPosition(pos));
    }

    protected static void clickCell(AdapterView<?> grid, int i) {
        grid.performItemClick(grid.getChildAt(i), i, i);
    }

    /** Types into a search box (which has the focus) and presses Enter. */
    protected static void search(Activity activity, EditText box, String text) {
        box.setText(text);
        shadowOf(activity).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static final Map<Activity, Integer> REQUEST_CODES = new HashMap<>();

    /**
     * Taps something that opens another screen and returns that screen, started as Android would.
     * (Robolectric matches a result to its request by the intent's filter, which is the same for
     * every screen hosted by EmptyActivity; the request code is kept here instead.)
     */
    protected interface Tap {
        void run() throws Exception;
    }

    protected static Activity open(Activity from, Tap tap) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        while (shadowOf(from).getNextStartedActivityForResult() != null) ;
        tap.run();
        waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(app).getNextStartedActivity();
        Activity screen = start(started.intent);
        REQUEST_CODES.put(screen, started.requestCode);
        return settle(screen);
    }

    /** Hands the result of a screen that finished back to the screen that opened it. */
    protected static <A extends Activity> A returnTo(A parent, Activity child) throws Exception {
        assertTrue(child.isFinishing());
        shadowOf(parent).callOnActivityResult(REQUEST_CODES.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return settle(parent);
    }
}
