package com.quanodex.mingshi.work.one2one;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.AppTestBase;
import com.quanodex.mingshi.work.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the lesson screens: open a workspace row, read list rows, tap a titled row, go back with a result. */
abstract class One2OneTestBase extends AppTestBase {

    /** The request code each screen was started with, to hand its result back to the screen that started it. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();

    /** Logs in from the app's start and opens the workspace row with this title. */
    Activity openRow(String account, String password, String title) throws Exception {
        launch();
        Activity main = logIn(next(), account, password);
        tapWorkspaceRow(main, title);
        return open(main);
    }

    /** Waits for the screen that the parent starts, starts it and remembers its request code. */
    Activity open(Activity parent) throws Exception {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        Activity child = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        requestCodes.put(child, started.requestCode);
        settle();
        return child;
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    void returnTo(Activity parent, Activity child) throws Exception {
        waitUntil(child::isFinishing);
        shadowOf(parent).callOnActivityResult(requestCodes.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** On a lesson's detail: opens the hours screen, sets the hours there and comes back. */
    void enterHours(Activity detail, Consumer<Activity> set) throws Exception {
        tap(detail, detail.getString(R.string.real_hour));
        Activity hours = open(detail);
        set.accept(hours);
        hours.findViewById(R.id.sure).performClick();
        returnTo(detail, hours);
    }

    /** On a lesson's detail: photographs the signature and waits for its upload. */
    static void takeSignedPhoto(Activity detail) throws Exception {
        tap(detail, detail.getString(R.string.take_photo));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_use_camera).performClick();
        takePicture(detail);
        waitUntil(() -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Acts as the camera: writes a picture where the app asked and answers RESULT_OK. */
    static void takePicture(Activity activity) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        Uri out = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = new FileOutputStream(new File(new File(activity.getCacheDir(), "picked"), out.getLastPathSegment()))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(activity).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
    }

    /** Lets the main looper run its due frames, so that lists lay out their rows. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static ListView list(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The number of data rows the list's adapter holds (known before the list lays them out). */
    static int count(ListView l) {
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** The texts of each laid-out data row of a list. */
    static List<List<String>> rows(ListView l) {
        settle();
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < l.getChildCount(); i++) {
            int position = l.getFirstVisiblePosition() + i;
            if (position >= l.getHeaderViewsCount() && position < l.getCount() - l.getFooterViewsCount()) {
                out.add(texts(l.getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps a data row of a list. */
    static void tapRow(ListView l, int row) {
        int position = l.getHeaderViewsCount() + row;
        l.performItemClick(l.getChildAt(position - l.getFirstVisiblePosition()), position, l.getItemIdAtPosition(position));
    }

    /** Taps the view showing this text, or the nearest parent that listens for clicks. */
    static void tap(Activity a, String text) {
        View v = find(root(a), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** Taps a day of the week strip (a day 1 shows its month, "3月"). */
    static void tapDay(Activity a, LocalDate day) {
        View v = find(root(a), day.getDayOfMonth() == 1 ? day.getMonthValue() + "月" : String.format("%02d", day.getDayOfMonth()));
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> week = (AdapterView<?>) v.getParent();
        int position = week.getPositionForView(v);
        week.performItemClick(v, position, week.getItemIdAtPosition(position));
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = find(((ViewGroup) view).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
