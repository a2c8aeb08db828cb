/*
 * Drives the chat screen through the shared chat steps. One test sends a text and voice recordings
 * to a colleague, plays the recorded voice, then logs in as the receiver to find both messages
 * unread. The other opens a chat from the student list's popup menu and follows the chat's title
 * action to the student's info. Each step that starts or changes a screen is followed by settle,
 * so replies from the back end arrive and finished screens are destroyed before the next
 * assertion.
 */
package com.quanodex.mingshi.work.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChattingTest extends ChatSteps {

    /** The chat's messages as shown: a text, or a voice's length. */
    private static List<String> messages(Activity chat) {
        // Each row is built fresh from the adapter with no recycled view, so rows outside the
        // visible area count too. Only texts under the row's content view are kept, which leaves
        // one entry per message.
        ListView list = (ListView) chat.findViewById(R.id.ecdemo_chatting_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.addAll(texts(row.findViewById(R.id.ecdemo_chatting_row)));
        }
        return out;
    }

    /** Holds the talk button for so long, the finger at height y when it lets go. */
    private static void talk(Activity chat, Duration held, float y) throws Exception {
        View button = chat.findViewById(R.id.ecdemo_chatting_voice);
        // The press starts at height 5, inside the button. Idling the main looper for `held` moves
        // the app's clock, so the recording lasts that long. The move then sets the finger at y
        // before the release, so a negative y lets go above the button.
        touch(button, MotionEvent.ACTION_DOWN, 5);
        shadowOf(Looper.getMainLooper()).idleFor(held);
        touch(button, MotionEvent.ACTION_MOVE, y);
        touch(button, MotionEvent.ACTION_UP, y);
        settle();
    }

    @Test
    public void textsAndVoicesReachTheColleague() throws Exception {
        Activity main = openCommunication("13800000001", "123456");
        Activity chat = chatWith(colleagues(main), 0);
        View send = chat.findViewById(R.id.ecdemo_chatting_send);
        // Input of spaces alone must keep the send button disabled.
        type(chat, R.id.ecdemo_chatting_input, "   ");
        assertFalse(send.isEnabled());
        say(chat, "你好");

        // Hold to talk: three seconds make a voice; a short press or a finger slid up sends nothing.
        chat.findViewById(R.id.ecdemo_chatting_mode).performClick();
        // The mode button swaps the text input for the talk button, and the input is hidden as
        // GONE, not merely invisible.
        assertEquals(View.GONE, chat.findViewById(R.id.ecdemo_chatting_input).getVisibility());
        talk(chat, Duration.ofSeconds(3), 5);
        talk(chat, Duration.ofMillis(300), 5);
        talk(chat, Duration.ofSeconds(2), -200);
        // Only the text and the three-second voice are listed: the 300 ms press and the release
        // 200 px above the button add no row.
        assertEquals(Arrays.asList("你好", "3''"), messages(chat));

        // A tap plays the voice (its file, which this machine's recorder leaves empty, is written here).
        String path;
        // The last row of the message cursor for that id is the voice just sent, and its localPath
        // column names the file the player will open.
        try (Cursor c = IMessageSqlManager.queryIMessageCursor("ccp1002")) {
            c.moveToLast();
            path = c.getString(c.getColumnIndexOrThrow("localPath"));
        }
        // Sixty-four zero bytes give the player an existing, non-empty file.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            out.write(new byte[64]);
        }
        // MediaInfo(3000, 0) gives the path a 3000 ms duration and no preparation delay, so
        // playback ends after three seconds of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ListView list = (ListView) chat.findViewById(R.id.ecdemo_chatting_list);
        // The last laid-out child is used rather than a fresh adapter view, because the click and
        // its animation must happen on the view the list actually shows.
        View voice = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ecdemo_chatting_voice_bubble);
        voice.performClick();
        assertNotNull(voice.findViewById(R.id.ecdemo_chatting_voice_anim).getAnimation());
        // Four seconds pass the 3000 ms duration, so playback completes and the bubble's animation
        // is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(voice.findViewById(R.id.ecdemo_chatting_voice_anim).getAnimation());
        chat.finish();
        settle();

        // 李娜 finds both, unread, when she logs in.
        main = logIn(start(new Intent(main, LoginActivity.class)), "13800000002", "654321");
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        settle();
        // The receiver sees a single conversation: the sender, the voice placeholder text as the
        // latest message, and an unread count of 2 for the text and the voice.
        assertEquals(Arrays.asList(Arrays.asList("张伟", IMessageSqlManager.VOICE_TEXT, "2")), conversationRows(conversations(main)));
        tap(conversations(main), 0);
        chat = started();
        settle();
        assertEquals(Arrays.asList("你好", "3''"), messages(chat));
    }

    @Test
    public void theStudentListsChatActionOpensAChatWithTheStudentWhoseInfoItShows() throws Exception {
        Activity main = openCommunication("13800000001", "123456");
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        tapWorkspaceRow(main, "学生管理");
        Activity students = next();
        ListView list = (ListView) students.findViewById(R.id.viewpager).findViewById(R.id.listview).findViewById(android.R.id.list);
        // Row 2 is tapped below, so the loaded list must hold at least three rows first.
        waitUntil(() -> list.getCount() > 2);
        settle();
        // The row's more icon opens a popup window, and its chat entry starts the chatting screen.
        list.getAdapter().getView(2, null, list).findViewById(R.id.item_more_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_item_student_gt).performClick();
        Activity chat = started();
        assertTrue(chat instanceof ChattingActivity);
        settle();
        assertEquals("刘思思", ((android.widget.TextView) chat.findViewById(R.id.ecdemo_title_text)).getText().toString());
        say(chat, "作业做完了吗");
        // Sending from the chat adds the conversation to the main screen's list at once.
        assertEquals(Arrays.asList(Arrays.asList("刘思思", "作业做完了吗")), conversationRows(conversations(main)));

        // The one-element array carries the request out of startedForResult.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        chat.findViewById(R.id.ecdemo_title_action).performClick();
        Activity details = startedForResult(chat, request);
        settle();
        GridView members = (GridView) details.findViewById(R.id.common_grid_view);
        // The first cell of the member grid opens that member's info screen.
        members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
        Activity info = started();
        settle();
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("刘思思", "学生", "13500002002")));
    }
}
