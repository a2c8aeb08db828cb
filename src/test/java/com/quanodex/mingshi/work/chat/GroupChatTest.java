/*
 * Tests group chats from both sides. The owner creates a group, renames it, mutes it, removes a
 * member and dissolves it. A member finds the group's message unread after logging in and then
 * leaves. Groups are made through the colleague picker, and details and edit screens are started
 * for a result, with returnResult handing their results back to the chat or details screen.
 * Leaving or dissolving a group leaves a group-notice conversation.
 */
package com.quanodex.mingshi.work.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ListView;

import com.quanodex.ecdemo.fragment.LinkMansFragment;
import com.quanodex.ecdemo.ui.group.GroupNoticeActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GroupChatTest extends ChatSteps {

    /** Creates a group chat from the tab's add button with the colleagues at these rows; gives its chat. */
    private static Activity createGroup(Activity main, int... rows) throws Exception {
        // The add button opens a creation screen holding the colleague picker. Each tap toggles
        // one row, and the title button confirms the choice.
        main.findViewById(R.id.addBtn).performClick();
        Activity create = started();
        settle();
        ListView colleagues = contactList(fragment(create, LinkMansFragment.class));
        for (int row : rows) {
            tap(colleagues, row);
        }
        create.findViewById(R.id.ctb_btn_func).performClick();
        settle();
        // Creating the group finishes the picker screen and starts the new group's chat.
        assertTrue(create.isFinishing());
        Activity chat = started();
        settle();
        return chat;
    }

    /** The names of the member grid of a group's details. */
    private static List<String> members(Activity details) {
        GridView grid = (GridView) details.findViewById(R.id.common_grid_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Every cell is counted, including the trailing add and delete cells that the owner's
            // grid shows.
            names.addAll(texts(grid.getAdapter().getView(i, null, grid)));
        }
        return names;
    }

    private static void tapMember(Activity details, String name) {
        GridView grid = (GridView) details.findViewById(R.id.common_grid_view);
        // The position of the name among all texts equals the cell position only while each cell
        // yields exactly one text.
        int i = members(details).indexOf(name);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    @Test
    public void theOwnerCreatesRenamesMutesRemovesAMemberAndDissolvesTheGroup() throws Exception {
        Activity main = openCommunication("13800000001", "123456");
        Activity chat = createGroup(main, 0, 1);
        // A new group is titled with the picked members' names joined by commas, without the
        // owner.
        assertEquals("李娜,王芳", ((android.widget.TextView) chat.findViewById(R.id.ecdemo_title_text)).getText().toString());
        say(chat, "大家好");

        ShadowActivity.IntentForResult[] detailRequest = new ShadowActivity.IntentForResult[1];
        chat.findViewById(R.id.ecdemo_title_action).performClick();
        Activity details = startedForResult(chat, detailRequest);
        settle();
        // The owner comes first, then the members, then the add and delete cells.
        assertEquals(Arrays.asList("张伟", "李娜", "王芳", "添加", "删除"), members(details));

        // Rename: an empty name is refused, a new one is kept.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        details.findViewById(R.id.group_name).performClick();
        Activity edit = startedForResult(details, request);
        type(edit, R.id.ecdemo_edit_content, " ");
        edit.findViewById(R.id.ecdemo_title_action).performClick();
        // A name of spaces alone is refused with a toast, and the edit screen stays open.
        assertEquals("不允许为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.ecdemo_edit_content, "教研组");
        edit.findViewById(R.id.ecdemo_title_action).performClick();
        // The saved name reaches the details screen through its onActivityResult.
        returnResult(details, request[0], edit);
        assertTrue(texts(details.findViewById(R.id.group_name)).contains("教研组"));

        // Muting new messages shows in the conversation's menu.
        details.findViewById(R.id.refuse_message).performClick();
        settle();
        assertTrue(((Checkable) details.findViewById(R.id.refuse_message)).isChecked());
        ListView list = conversations(main);
        assertEquals(Arrays.asList("教研组", "大家好"), conversationRows(list).get(0));
        press(list, 0);
        // A group's menu has three entries: delete and a notify toggle. Choosing the toggle flips
        // it, so the next long press shows the other label third.
        assertEquals(Arrays.asList("教研组", main.getString(R.string.main_delete), main.getString(R.string.menu_notify)), dialogTexts());
        choose(main.getString(R.string.menu_notify));
        press(list, 0);
        assertEquals(main.getString(R.string.menu_mute_notify), dialogTexts().get(2));

        // Removing a member: the picker lists the members only.
        tapMember(details, "删除");
        // Tapping the delete cell opens a picker that lists only the group's members.
        Activity remove = startedForResult(details, request);
        settle();
        ListView picker = contactList(fragment(remove, LinkMansFragment.class));
        // The second text of each row is the name, after the section letter.
        assertEquals(Arrays.asList("李娜", "王芳", "张伟"), Arrays.asList(rows(picker).get(0).get(1), rows(picker).get(1).get(1), rows(picker).get(2).get(1)));
        tap(picker, 1);
        remove.findViewById(R.id.ctb_btn_func).performClick();
        settle();
        assertTrue(remove.isFinishing());
        returnResult(details, request[0], remove);
        // Handing back the removal finishes the details screen, so it is reopened from the chat,
        // reusing the chat's first request.
        assertTrue(details.isFinishing());
        chat.findViewById(R.id.ecdemo_title_action).performClick();
        details = startedForResult(chat, detailRequest);
        settle();
        assertEquals(Arrays.asList("张伟", "李娜", "添加", "删除"), members(details));

        // Dissolving closes the chat and leaves a group notice.
        assertTrue(texts(details.findViewById(R.id.exit_group)).contains("解散群组"));
        // For the owner, the exit button dissolves the group.
        details.findViewById(R.id.exit_group).performClick();
        settle();
        assertTrue(details.isFinishing());
        // The dissolved group's details result finishes the chat as well.
        returnResult(chat, detailRequest[0], details);
        assertTrue(chat.isFinishing());
        // Only a group-notice conversation remains, with one unread notice.
        assertEquals(Arrays.asList(Arrays.asList("群组通知", "群组\"教研组\"已解散", "1")), conversationRows(list));
        tap(list, 0);
        Activity notices = started();
        assertTrue(notices instanceof GroupNoticeActivity);
        assertTrue(texts(notices.getWindow().getDecorView()).contains("群组\"教研组\"已解散"));
        settle();
        // Opening the notices screen clears the unread count.
        assertEquals(Arrays.asList(Arrays.asList("群组通知", "群组\"教研组\"已解散")), conversationRows(list));
    }

    @Test
    public void aMemberGetsTheGroupsMessagesAndLeavesIt() throws Exception {
        Activity main = openCommunication("13800000002", "654321");
        // Rows 1 and 2 are the other two colleagues of this account.
        Activity chat = createGroup(main, 1, 2);
        say(chat, "周五开会");
        chat.finish();
        settle();

        main = logIn(start(new Intent(main, LoginActivity.class)), "13800000001", "123456");
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        settle();
        ListView list = conversations(main);
        // The member's list shows the group with one unread message. After the chat is opened, the
        // count is gone.
        assertEquals(Arrays.asList(Arrays.asList("王芳,张伟", "周五开会", "1")), conversationRows(list));
        tap(list, 0);
        chat = started();
        settle();
        assertTrue(texts(chat.getWindow().getDecorView()).contains("周五开会"));
        assertEquals(Arrays.asList(Arrays.asList("王芳,张伟", "周五开会")), conversationRows(list));

        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        chat.findViewById(R.id.ecdemo_title_action).performClick();
        Activity details = startedForResult(chat, request);
        settle();
        // A member's grid lists the members only, with no add or delete cells.
        assertEquals(Arrays.asList("李娜", "王芳", "张伟"), members(details));
        assertTrue(texts(details.findViewById(R.id.exit_group)).contains("退出群组"));
        // For a member, the exit button leaves the group instead of dissolving it.
        details.findViewById(R.id.exit_group).performClick();
        settle();
        returnResult(chat, request[0], details);
        assertTrue(chat.isFinishing());
        // Leaving closes the chat and leaves a group-notice conversation with one unread notice.
        assertEquals(Arrays.asList(Arrays.asList("群组通知", "你已退出群组\"王芳,张伟\"", "1")), conversationRows(list));
    }
}
