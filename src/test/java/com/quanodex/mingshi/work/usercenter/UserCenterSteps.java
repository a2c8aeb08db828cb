package com.quanodex.mingshi.work.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quanodex.mingshi.work.AppTestBase;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.usercenter.UserCenterFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the user centre screens: logging in, the user centre tab, its rows and the screens they open. */
public abstract class UserCenterSteps extends AppTestBase {

    /** Starts the app and logs in through the login screen. */
    protected static Activity logInFromStart(String account, String password) throws Exception {
        launch();
        return logIn(next(), account, password);
    }

    /** Shows the user centre tab (index 1) of the main screen and gives its view. */
    protected static View userCentre(Activity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        waitUntil(() -> true);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no user centre tab");
    }

    /** Taps the row (or button) that shows the text: the nearest view with a click listener. */
    protected static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (text.contentEquals(((TextView) v).getText())) {
                while (!v.hasOnClickListeners()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    protected static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Opens the user centre's settings screen. */
    protected static Activity settings(Activity main) throws Exception {
        tap(userCentre(main), "设置");
        return next();
    }

    /** The start the caller made for a result last (dropped from the application's list of starts too). */
    protected static ShadowActivity.IntentForResult startedForResult(Activity caller) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Intent same = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (same != null && same.filterEquals(request.intent)) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return request;
    }

    /** Hands a result to the activity that started the request. */
    protected static void answer(Activity caller, int requestCode, int resultCode, Intent data) throws Exception {
        ReflectionHelpers.callInstanceMethod(caller, "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data));
        settle();
    }

    /** Runs the main looper a while so that answers of the back-end arrive. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            waitUntil(() -> true);
            Thread.sleep(50);
        }
    }
}
