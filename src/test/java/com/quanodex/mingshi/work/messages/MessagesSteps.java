package com.quanodex.mingshi.work.messages;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalderia.message.entity.Message;
import com.jalderia.message.fragment.ConversationFragment;
import com.quanodex.mingshi.work.AppTestBase;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.push.BaiduPushManager;

import org.junit.Before;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Steps the message tests share: the main screen, a conversation, its list, another user's messages. */
public abstract class MessagesSteps extends AppTestBase {

    /** As a new install: the push manager has not told the back-end of a channel yet. */
    @Before
    public void newPushManager() {
        ReflectionHelpers.setStaticField(BaiduPushManager.class, "baiduPushManager", null);
    }

    /** The main screen of 张伟 (M1001), logged in by a remembered login. */
    protected Activity mainScreen() throws Exception {
        remember("13800000001", "123456");
        launch();
        return next();
    }

    /** Opens a conversation the way a caller hosts ConversationFragment. */
    protected static Activity conversation(Activity from, String sessionId, String name) throws Exception {
        Intent intent = new Intent(from, EmptyActivity.class);
        intent.putExtra("cls", ConversationFragment.class.getName());
        intent.putExtra(ConversationFragment.EXTRA_SESSIONTYPE_KEY, "CONVERSATION");
        intent.putExtra(ConversationFragment.EXTRA_SESSIONNAME_KEY, name);
        intent.putExtra(ConversationFragment.EXTRA_SESSIONID_KEY, sessionId);
        return start(intent);
    }

    protected static PullToRefreshListView list(Activity screen) {
        return (PullToRefreshListView) screen.findViewById(R.id.listview);
    }

    /** The contents of the messages a list shows, top to bottom. */
    protected static List<String> contents(Activity screen) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list(screen).getRefreshableView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Message) {
                out.add(((Message) adapter.getItem(i)).getMsgContent());
            }
        }
        return out;
    }

    /** The row of the message with this content, as the list draws it. */
    protected static View row(Activity screen, String content) {
        ListView lv = list(screen).getRefreshableView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof Message && content.equals(((Message) item).getMsgContent())) {
                return lv.getAdapter().getView(i, null, lv);
            }
        }
        throw new AssertionError("no " + content + " in " + contents(screen));
    }

    /** Ends a pull of the list: from the top (down) or from the bottom (up). */
    protected static void pull(Activity screen, boolean up) {
        PullToRefreshListView list = list(screen);
        PullToRefreshBase.OnRefreshListener2<ListView> l = ReflectionHelpers.getField(list, "mOnRefreshListener2");
        if (up) {
            l.onPullUpToRefresh(list);
        } else {
            l.onPullDownToRefresh(list);
        }
    }

    /** A text message that 李娜 (M1002) sent to the conversation 1 at this time. */
    protected void fromLiNa(String text, String createTime) {
        JsonObject m = new JsonObject();
        m.addProperty("sessionId", "1");
        m.addProperty("sessionType", "CONVERSATION");
        m.addProperty("sessionTypeValue", "CONVERSATION");
        m.addProperty("senderId", "M1002");
        m.addProperty("senderName", "李娜");
        m.addProperty("msgContent", text);
        m.addProperty("dataTypeValue", "TEXT");
        m.addProperty("createTime", createTime);
        backend.store().insert("messages", m);
    }

    /** The stored message with this content. */
    protected JsonObject stored(String content) {
        for (JsonObject m : backend.collection("messages")) {
            if (content.equals(m.get("msgContent").getAsString())) {
                return m;
            }
        }
        throw new AssertionError("not stored: " + content);
    }
}
