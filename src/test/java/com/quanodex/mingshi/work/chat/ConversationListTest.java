/*
 * Checks the conversation list on the communication tab. It starts empty with its empty text
 * shown, lists chats newest first after messages go to two colleagues, and opens a chat on tap. A
 * long press on a one-to-one conversation offers only delete, which removes that row.
 */
package com.quanodex.mingshi.work.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.mingshi.work.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConversationListTest extends ChatSteps {

    @Test
    public void conversationsShowLatestFirstOpenTheChatAndCanBeDeleted() throws Exception {
        Activity main = openCommunication("13800000001", "123456");
        ListView list = conversations(main);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_conversation_tv).getVisibility());

        ListView colleagues = colleagues(main);
        say(chatWith(colleagues, 0), "你好");
        say(chatWith(colleagues, 1), "明天开会");
        // This button switches the tab back from contacts to the conversation list.
        main.findViewById(R.id.oneOnOneBtn).performClick();
        settle();
        assertEquals(Arrays.asList(Arrays.asList("王芳", "明天开会"), Arrays.asList("李娜", "你好")), conversationRows(list));

        tap(list, 1);
        Activity chat = started();
        assertTrue(chat instanceof ChattingActivity);
        settle();
        assertTrue(texts(chat.getWindow().getDecorView()).containsAll(Arrays.asList("李娜", "你好")));
        chat.finish();

        // A person's conversation offers only deleting it.
        press(list, 1);
        // The dialog's texts are the conversation's name as its title, followed by one entry.
        assertEquals(Arrays.asList("李娜", main.getString(R.string.main_delete)), dialogTexts());
        choose(main.getString(R.string.main_delete));
        assertEquals(Arrays.asList(Arrays.asList("王芳", "明天开会")), conversationRows(list));
    }
}
