package com.quanodex.mingshi.work.media;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.studentmanager.StudentSteps;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** The ways the app reaches its media: the workspace rows, the screens that start them. */
public abstract class MediaSteps extends StudentSteps {

    /** Logs in (remembered) and returns the main screen. */
    protected static Activity main(String account, String password) throws Exception {
        remember(account, password);
        launch();
        return next();
    }

    /** Taps the workspace row with this title and returns the screen it opens. */
    protected static Activity openRow(Activity main, String title) throws Exception {
        return open(main, () -> tapWorkspaceRow(main, title));
    }

    protected interface Tap {
        void run() throws Exception;
    }

    /** Taps something that starts another screen (for a result or not) and starts that screen. */
    protected static Activity open(Activity from, Tap tap) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        tap.run();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity screen = start(shadowOf(app).getNextStartedActivity());
        idle(500);
        return screen;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The Vu of the presenter fragment an EmptyActivity hosts. */
    protected static Object vu(Activity screen) throws Exception {
        Object f = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.empty_container);
        for (Class<?> c = f.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field vu = c.getDeclaredField("vu");
                vu.setAccessible(true);
                return vu.get(f);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new AssertionError("no vu");
    }

    protected static View field(Object vu, String name) throws Exception {
        return (View) vu.getClass().getField(name).get(vu);
    }

    /** The info row (title and value) whose title is the given one. */
    protected static View infoRow(Activity screen, String title) {
        View row = byText(screen.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.menu_item_value) == null) row = (View) row.getParent();
        return row;
    }

    /** A small JPEG picture in the folder. */
    protected static File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The evaluation input of a study comment for the first student to evaluate. */
    protected static Activity evaluationInput() throws Exception {
        Activity manager = openRow(main("13800000001", "123456"), "学员评价");
        ((ViewPager) manager.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle(500);
        Activity students = open(manager, () -> field(vu(manager), "btnComfirme").performClick());
        ListView rows = ((PullToRefreshListView) students.findViewById(R.id.listview)).getRefreshableView();
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.checkBox)).performClick();
        Activity detail = open(students, () -> field(vu(students), "btnComfirme").performClick());
        return open(detail, () -> detail.findViewById(R.id.evaluate_show_view).performClick());
    }

    /** Acts as the system picker the screen opened: hands back these pictures. */
    protected static void pick(Activity screen, File... pictures) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(pictures[0]));
        for (int i = 1; i < pictures.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(screen).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, picked);
        idle(500);
    }
}
