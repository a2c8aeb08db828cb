/*
 * Checks chat rules. It covers how a contact's sort key comes from its account or name, and how
 * the section indexer maps sections and rows. It also checks that picking one colleague for a
 * group opens a private chat, and that staff without a chat password see a not-opened message.
 */
package com.quanodex.mingshi.work.chat;

import android.app.Activity;
import android.widget.ListView;

import com.quanodex.ecdemo.fragment.LinkMansFragment;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.ecdemo.ui.contact.CustomSectionIndexer;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.mingshi.work.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatRulesTest extends ChatSteps {

    /**
     * Builds a contact from only an account and a nickname, so the sort key depends on these two
     * fields alone.
     */
    private static String key(String account, String name) {
        ECContacts contact = new ECContacts();
        contact.setQpNameStr(account);
        contact.setNickname(name);
        return contact.getSortKey();
    }

    @Test
    public void contactsAreFiledUnderTheirAccountsOrTheirNamesPinyinInitial() {
        assertEquals("L", key("lina", "李娜"));
        assertEquals("Z", key(null, "周先生"));
        assertEquals("W", key("", "吴女士"));
        assertEquals("A", key("Ann", null));
        // A non-empty account wins over the name: this one starts with a digit, so the key is "#"
        // rather than the name's Z, while an empty account falls back to the name.
        assertEquals("#", key("1001", "张伟"));
        assertEquals("#", key(null, null));

        // Sections "#", "A", "B", "C" holding 1, 0, 2, 1 contacts.
        CustomSectionIndexer indexer = new CustomSectionIndexer(new String[]{"#", "A", "B", "C"}, new int[]{1, 0, 2, 1});
        // Positions are running counts: "#" starts at row 0, the empty A section has no row and
        // gives -1, B starts after one row at 1, and C starts after three rows at 3.
        assertEquals(Arrays.asList(0, -1, 1, 3), Arrays.asList(indexer.getPositionForSection(0),
                indexer.getPositionForSection(1), indexer.getPositionForSection(2), indexer.getPositionForSection(3)));
        // Only a section's first row shows its letter.
        assertEquals(Arrays.asList(0, 2, -1, 3, -1), Arrays.asList(indexer.getSectionForPosition(0),
                indexer.getSectionForPosition(1), indexer.getSectionForPosition(2), indexer.getSectionForPosition(3),
                indexer.getSectionForPosition(4)));
        assertEquals(Arrays.asList(1, 3, 3, -1), Arrays.asList(indexer.getPositionForNextSection(0),
                indexer.getPositionForNextSection(1), indexer.getPositionForNextSection(2), indexer.getPositionForNextSection(3)));
    }

    @Test
    public void oneColleaguePickedForAGroupMakesAPrivateChat() throws Exception {
        Activity main = openCommunication("13800000001", "123456");
        main.findViewById(R.id.addBtn).performClick();
        Activity create = started();
        settle();
        ListView colleagues = contactList(fragment(create, LinkMansFragment.class));
        // Row 1 is tapped twice, and the button's count of 1 shows that only one colleague stays
        // picked.
        tap(colleagues, 1);
        tap(colleagues, 0);
        tap(colleagues, 1);
        assertEquals("确定(1)", ((android.widget.TextView) create.findViewById(R.id.ctb_btn_func)).getText().toString());
        create.findViewById(R.id.ctb_btn_func).performClick();
        Activity chat = started();
        assertTrue(chat instanceof ChattingActivity);
        assertEquals("ccp1002", chat.getIntent().getStringExtra(ChattingActivity.RECIPIENTS));
        assertEquals("李娜", chat.getIntent().getStringExtra(ChattingActivity.CONTACT_USER));
    }

    @Test
    public void aStaffWithoutAChatAccountIsToldTheChatIsNotOpenForThem() throws Exception {
        // The second staff record loses its chat password before 13800000002 logs in, and the test
        // expects chat to be closed for that account.
        backend.collection("staff").get(1).remove("ccpPwd");
        Activity main = openCommunication("13800000002", "654321");
        assertTrue(texts(main.findViewById(R.id.progressActivity)).contains("老师您好，非常抱歉，你尚未开通沟通功能"));
    }
}
