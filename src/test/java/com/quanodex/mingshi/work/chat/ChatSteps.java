package com.quanodex.mingshi.work.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.ecdemo.fragment.LinkContactFragment;
import com.quanodex.ecdemo.fragment.LinkCustormersFragment;
import com.quanodex.ecdemo.fragment.LinkMansFragment;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.mingshi.work.AppTestBase;
import com.quanodex.mingshi.work.R;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.core.b.a.AudioRecordManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the chat screens: the communication tab, its lists, and the screens they open. */
public abstract class ChatSteps extends AppTestBase {

    /**
     * The chat module's singletons and the IM stand-in outlive one test's application: start each
     * test as a new install (no chat database open, the SDK not initialised, no picked contacts)
     * against an empty IM service, as the back-end starts freshly seeded.
     */
    @Before
    public void newChatInstall() {
        screens.clear();
        ContactSqlManager.reset();
        ReflectionHelpers.setStaticField(AudioRecordManager.class, "instance", null);
        LinkMansFragment.positions = new ArrayList<>();
        ECDevice.unInitial();
        ReflectionHelpers.setStaticField(ECDevice.class, "groupManager", null);
        ReflectionHelpers.setStaticField(ECDevice.class, "chatManager", null);
    }

    /** Logs in and shows the communication tab of the main screen (its conversation list). */
    protected Activity openCommunication(String account, String password) throws Exception {
        launch();
        Activity main = logIn(next(), account, password);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        settle();
        return main;
    }

    /** The conversation list of the communication tab. */
    protected static ListView conversations(Activity main) {
        return (ListView) main.findViewById(R.id.main_chatting_lv);
    }

    /** Shows the tab's contacts (once: the radio buttons flip between the two lists) and gives the colleagues' list. */
    protected static ListView colleagues(Activity main) throws Exception {
        main.findViewById(R.id.miniClassBtn).performClick();
        settle();
        return contactList(fragment(main, LinkMansFragment.class));
    }

    /** Shows the customers' page of the contacts and gives its list. */
    protected static ListView customers(Activity main) throws Exception {
        ((ViewPager) fragment(main, LinkContactFragment.class).getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        settle();
        return contactList(fragment(main, LinkCustormersFragment.class));
    }

    protected static ListView contactList(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.pinnedPullTorefreshListView).findViewById(android.R.id.list);
    }

    /** Opens the chat with colleague i of the contacts: the colleague's info, then its send-message button. */
    protected static Activity chatWith(ListView colleagues, int i) throws Exception {
        tap(colleagues, i);
        Activity info = started();
        settle();
        info.findViewById(R.id.sendMsg).performClick();
        Activity chat = started();
        settle();
        return chat;
    }

    /** Types the text into the chat and sends it. */
    protected static void say(Activity chat, String text) throws Exception {
        type(chat, R.id.ecdemo_chatting_input, text);
        chat.findViewById(R.id.ecdemo_chatting_send).performClick();
        settle();
    }

    /** The first fragment of this class under the activity, searched through child managers. */
    protected static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        T found = find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), cls);
        if (found == null) throw new AssertionError("no " + cls.getSimpleName());
        return found;
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (f == null) continue;
            if (cls.isInstance(f)) return cls.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The texts of the row views of a list's items (header and footer rows skipped). */
    protected static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The conversation list's rows: name, latest message, and the unread count when there is one. */
    protected static List<List<String>> conversationRows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            for (int id : new int[]{R.id.ecdemo_conversation_name, R.id.ecdemo_conversation_content, R.id.ecdemo_conversation_unread}) {
                texts.addAll(texts(row.findViewById(id)));
            }
            out.add(texts);
        }
        return out;
    }

    /** Taps item i of the list (header rows counted first). */
    protected static void tap(ListView list, int i) {
        int p = i + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
    }

    /** Long-presses item i of the list. */
    protected static void press(ListView list, int i) {
        int p = i + list.getHeaderViewsCount();
        AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
        l.onItemLongClick(list, list.getAdapter().getView(p, null, list), p, p);
    }

    /** The texts of the dialog shown last. */
    protected static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the entry of the dialog shown last that reads text. */
    protected static void choose(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        settle();
    }

    /** Types into a search box and presses Enter, as the keyboard's search key does. */
    protected static void search(Activity screen, String text) throws Exception {
        EditText edit = (EditText) screen.findViewById(R.id.search_edit);
        edit.requestFocus();
        shadowOf(screen).setCurrentFocus(edit);
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** A finger event on the view at height y (negative: above it). */
    protected static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
    }

    /** The screens started here, so that those which finish can be destroyed as the system does. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts the screen the intent names, keeping it to be destroyed once it finishes. */
    protected static Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Destroys the screens that finished (a screen's fragments clean up there). */
    private static void destroyFinished() {
        for (java.util.Iterator<ActivityController<?>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<?> screen = i.next();
            if (screen.get().isFinishing()) {
                i.remove();
                screen.pause().stop().destroy();
            }
        }
    }

    /** The activity the app started last, started. */
    protected static Activity started() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing started");
        return open(intent);
    }

    /** The screen the caller started for a result last, started (request[0] keeps the request). */
    protected static Activity startedForResult(Activity caller, ShadowActivity.IntentForResult[] request) throws Exception {
        request[0] = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(request[0].intent);
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity caller, ShadowActivity.IntentForResult request, Activity finished) throws Exception {
        ReflectionHelpers.callInstanceMethod(caller, "onActivityResult",
                ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, shadowOf(finished).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(finished).getResultIntent()));
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Lets a second of the app's time pass and the answers arrive; screens that finished go away. */
    protected static void settle() throws Exception {
        destroyFinished();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 5; i++) {
            waitUntil(() -> true);
            Thread.sleep(40);
        }
    }
}
