/*
 * Checks the message conversation screen against the test backend. It covers paging back through
 * history with a pull down, sending text and pictures, the pull up and the 5-second periodic look
 * for newer messages, refusal for a sender outside the session, and an empty conversation.
 * Messages from 李娜 are stored in the backend with chosen timestamps formatted by TIME, and the
 * tests wait on contents(), the screen's message texts in display order. In session 1 the sender
 * is M1001, and the last test hosts the screen in its own EmptyActivity controller so its
 * lifecycle can be driven.
 */
package com.quanodex.mingshi.work.messages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalderia.message.fragment.ConversationFragment;
import com.jalderia.message.fragment.ConversationImageFragment;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConversationTest extends MessagesSteps {

    /**
     * Timestamps are handed to fromLiNa as text in this shape, seconds included.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static void send(Activity conversation, String text) {
        EditText input = conversation.findViewById(R.id.et_sendmessage);
        input.setText(text);
        // The send goes through the keyboard's send action rather than a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void theConversationPagesBackThroughItsHistoryAndSendsText() throws Exception {
        List<String> later = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            later.add("第" + i + "条");
            // Timestamps run from 10:00:00 to 10:09:00 yesterday, i = 3 giving 10:03:00; the
            // "10:0" prefix holds only while i stays below 10.
            fromLiNa("第" + i + "条", LocalDate.now().minusDays(1) + " 10:0" + i + ":00");
        }
        Activity conversation = conversation(mainScreen(), "1", "张伟、李娜");
        // The first page shows just these ten, oldest first; the session's earlier messages wait
        // for the pull down.
        waitUntil(() -> contents(conversation).equals(later));
        // BOTH lets the list be pulled down for older messages and up for newer ones.
        assertEquals(PullToRefreshBase.Mode.BOTH, list(conversation).getMode());

        // Pulling down brings the page before, put above in time order; then there is no more.
        pull(conversation, false);
        // The three earlier messages join the ten: 13 in all, the oldest on top.
        waitUntil(() -> contents(conversation).size() == 13);
        assertEquals(Arrays.asList("周六的班课教室换到201", "收到,谢谢", "MSG_classroom201.jpg", "第0条"), contents(conversation).subList(0, 4));
        pull(conversation, false);
        // A second pull down finds nothing older; the data_null toast says so and the list keeps
        // its 13.
        waitUntil(() -> conversation.getString(com.prileria.layouts.R.string.data_null).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, contents(conversation).size());

        // Blank text is not sent.
        int stored = backend.collection("messages").size();
        send(conversation, "   ");
        // Running the pending main-looper work gives a send the chance to happen before the count
        // is compared.
        ShadowLooper.idleMainLooper();
        assertEquals(stored, backend.collection("messages").size());

        send(conversation, "明天见");
        waitUntil(() -> contents(conversation).size() == 14);
        assertEquals("明天见", contents(conversation).get(13));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = stored("明天见");
        // The stored message names session 1, sender M1001 and the TEXT type.
        assertArrayEquals(new String[]{"1", "M1001", "TEXT"}, new String[]{sent.get("sessionId").getAsString(),
                sent.get("senderId").getAsString(), sent.get("dataTypeValue").getAsString()});

        // Pulling up brings what came after: 李娜's answer. (It comes once the screen's own look
        // for what followed the text, with its loading dialog, is over.)
        Fragment screen = ((FragmentActivity) conversation).getSupportFragmentManager().findFragmentById(R.id.empty_container);
        // The private lastFetchTime is read by reflection; a non-null value together with the
        // latest dialog closed marks the screen's own fetch as done.
        waitUntil(() -> ReflectionHelpers.getField(screen, "lastFetchTime") != null && !ShadowDialog.getLatestDialog().isShowing());
        // One second past now keeps the answer after the sent text.
        fromLiNa("好的", LocalDateTime.now().plusSeconds(1).format(TIME));
        pull(conversation, true);
        waitUntil(() -> contents(conversation).size() == 15);
        // The sent text and the answer take positions 13 and 14.
        assertEquals(Arrays.asList("明天见", "好的"), contents(conversation).subList(13, 15));

        // A message that the 5-second look finds comes below; the history above stays.
        fromLiNa("几点", LocalDateTime.now().plusSeconds(2).format(TIME));
        // Advancing the main looper by 5 seconds reaches the next periodic look.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitUntil(() -> contents(conversation).contains("几点"));
        // 15 plus the one new message: the look adds rows without repeating or dropping any.
        assertEquals(16, contents(conversation).size());
        assertEquals("周六的班课教室换到201", contents(conversation).get(0));
    }

    @Test
    public void oneWhoIsNotInTheConversationCannotSendToIt() throws Exception {
        // 张伟 is M1001; M10013 only starts like him.
        backend.store().byId("sessions", "1").addProperty("joinerIds", "M1002,M10013");
        // Session 1's members no longer include M1001 as a whole id.
        Activity conversation = conversation(mainScreen(), "1", "张伟、李娜");
        int stored = backend.collection("messages").size();
        send(conversation, "明天见");
        waitUntil(() -> "不在该会话中".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal stores nothing.
        assertEquals(stored, backend.collection("messages").size());
    }

    @Test
    public void picturesAreSentAndShownFullScreenAndNewMessagesArriveWhileTheScreenIsShown() throws Exception {
        Activity conversation = conversation(mainScreen(), "1", "张伟、李娜");
        waitUntil(() -> contents(conversation).size() == 3);

        // 李娜's picture opens from the server, full screen; a tap closes it.
        row(conversation, "MSG_classroom201.jpg").findViewById(R.id.tv_chatcontent).performClick();
        // The picture screen is an EmptyActivity whose "cls" extra names the fragment it hosts, so
        // the started intent is checked before it is started.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationImageFragment.class.getName(), view.getStringExtra("cls"));
        // The address is the backend's base URL, then "pic/", then the message content.
        assertEquals(backend.baseUrl() + "pic/MSG_classroom201.jpg", view.getStringExtra(ConversationImageFragment.EXTRA_IMAGE_URL));
        Activity picture = start(view);
        picture.findViewById(R.id.imageview).performClick();
        assertTrue(picture.isFinishing());

        // A photo taken with the camera.
        conversation.findViewById(R.id.btn_send).performClick();
        // The latest dialog offers the ways to add a picture.
        Dialog way = ShadowDialog.getLatestDialog();
        way.findViewById(R.id.dialog_use_camera).performClick();
        Intent camera = shadowOf(conversation).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs here, so the test writes a small JPEG at the output path the screen
        // chose, creating its folder first.
        File file = new File(photo.getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the screen must find the photo at the output URI it
        // passed.
        shadowOf(conversation).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> contents(conversation).size() == 4);
        // Until the list is refreshed the row shows the local URI.
        assertEquals(photo.toString(), contents(conversation).get(3));
        JsonObject sent = backend.collection("messages").get(backend.collection("messages").size() - 1);
        assertEquals("IMAGE", sent.get("dataTypeValue").getAsString());
        // The backend holds a non-empty file under the stored message content.
        assertTrue(backend.file(sent.get("msgContent").getAsString()).length > 0);
        // The photo just sent shows from this device.
        row(conversation, photo.toString()).findViewById(R.id.tv_chatcontent).performClick();
        assertEquals(photo.toString(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra(ConversationImageFragment.EXTRA_IMAGE_URL));

        // Every 5 seconds the screen looks for new messages.
        fromLiNa("照片收到了", LocalDateTime.now().format(TIME));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitUntil(() -> contents(conversation).contains("照片收到了"));
        // After the periodic look the photo's row shows the server's stored content in place of
        // the local URI.
        assertEquals(sent.get("msgContent").getAsString(), contents(conversation).get(3));
    }

    @Test
    public void theFirstMessageOfAnEmptyConversationArrives() throws Exception {
        // Removing every session 1 message leaves the screen nothing to load.
        backend.collection("messages").removeIf(m -> "1".equals(m.get("sessionId").getAsString()));
        Activity conversation = conversation(mainScreen(), "1", "张伟、李娜");
        // The empty first load shows the data_null toast.
        waitUntil(() -> conversation.getString(com.prileria.layouts.R.string.data_null).equals(ShadowToast.getTextOfLatestToast()));
        fromLiNa("你好", LocalDateTime.now().format(TIME));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitUntil(() -> contents(conversation).equals(Arrays.asList("你好")));
    }

    @Test
    public void newMessagesArriveAgainWhenTheScreenIsShownAgain() throws Exception {
        Intent intent = new Intent(mainScreen(), EmptyActivity.class);
        intent.putExtra("cls", ConversationFragment.class.getName());
        intent.putExtra(ConversationFragment.EXTRA_SESSIONTYPE_KEY, "CONVERSATION");
        intent.putExtra(ConversationFragment.EXTRA_SESSIONNAME_KEY, "张伟、李娜");
        intent.putExtra(ConversationFragment.EXTRA_SESSIONID_KEY, "1");
        // Built through a controller rather than open() so pause, stop, restart and resume can be
        // driven.
        ActivityController<EmptyActivity> screen = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        Activity conversation = screen.get();
        waitUntil(() -> contents(conversation).size() == 3);

        // Another screen covers it for a while, then it shows again.
        screen.pause().stop();
        // Five seconds pass while the screen is stopped.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        screen.restart().resume();
        fromLiNa("我回来了", LocalDateTime.now().format(TIME));
        // After resuming, one more 5-second step must bring the new message.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitUntil(() -> contents(conversation).contains("我回来了"));
    }
}
