/*
 * Hands the app's push receiver the broadcasts the push service would send, then checks what
 * follows. The checks cover the posted notification, the events on the three BaiduPushEventBuss
 * streams, and the screen a tapped notification opens. The push helper aims each intent at the
 * app's own package and idles the main looper, so the receiver has run before the next assertion.
 * The first test also checks that opening the main screen registered a push channel with the
 * back-end. The second test reads the started intents one at a time from the application shadow.
 */
package com.quanodex.mingshi.work.messages;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.JsonObject;
import com.jalderia.message.fragment.NoticeDetailsFragment;
import com.jalderia.message.fragment.RemindNoticeFragment;
import com.quanodex.mingshi.work.frg.oa.ApproveOutLayDetailFragment;
import com.quanodex.mingshi.work.push.BaiduPushEventBuss;
import com.quanodex.mingshi.work.push.MessageEvent;
import com.quanodex.mingshi.work.push.NotificationArrivedEvent;
import com.quanodex.mingshi.work.push.NotificationClickedEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends MessagesSteps {

    /** Hands the app's push receiver what the push service would. */
    private static void push(String action, String title, String text, String custom) {
        Intent intent = new Intent(action);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_TITLE, title);
        intent.putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, text);
        // The text goes into both the description and the message extra, so one helper serves
        // notification actions and pass-through messages.
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, text);
        intent.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, custom);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcasts are delivered on the main looper; idling it runs the receiver before push
        // returns.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPushedNoticeIsShownAndItsTapOpensIt() throws Exception {
        mainScreen();
        // The main screen started the push service, which gave the back-end this device's channel.
        waitUntil(() -> !backend.collection("pushChannels").isEmpty());
        // The first registered channel must belong to the logged-in user and carry a non-empty
        // channel id.
        JsonObject channel = backend.collection("pushChannels").get(0);
        assertEquals("M1001", channel.get("mobileUserId").getAsString());
        assertTrue(channel.get("platFormChannelId").getAsString().length() > 0);

        List<Object> events = new ArrayList<>();
        // These subscriptions are made before any push, so all three streams feed one list in
        // arrival order. The indexes below rely on that order: 0 arrived, 1 clicked, 2 message.
        BaiduPushEventBuss.NotificationArrivedEvent.toObserverable().subscribe(events::add);
        BaiduPushEventBuss.NotificationClickedEvent.toObserverable().subscribe(events::add);
        BaiduPushEventBuss.MessageEvent.toObserverable().subscribe(events::add);

        // The custom content names a kind and an id; NOTICE with id 7 is the notice the tap below
        // should open.
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, "校区公告", "寒假放假安排", "{\"customerKey\":\"NOTICE\",\"id\":\"7\"}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, and its title and text are the pushed title and
        // description.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(Arrays.asList("校区公告", "寒假放假安排"), Arrays.asList(
                shadowOf(posted).getContentTitle().toString(), shadowOf(posted).getContentText().toString()));
        assertEquals("寒假放假安排", ((NotificationArrivedEvent) events.get(0)).getDescription());

        // Firing the notification's content intent does what a tap on it would.
        posted.contentIntent.send();
        Activity notice = next();
        waitUntil(() -> texts(notice.getWindow().getDecorView()).contains("寒假放假安排"));
        // The notice screen shows the pushed title and the stored notice's body.
        assertTrue(texts(notice.getWindow().getDecorView()).contains("寒假自1月20日起放假,2月10日开学"));
        // The click event carries the custom content unchanged.
        assertEquals("{\"customerKey\":\"NOTICE\",\"id\":\"7\"}", ((NotificationClickedEvent) events.get(1)).getCustomContent());

        push(PushMessageReceiver.ACTION_MESSAGE, null, "课表已更新", null);
        assertEquals("课表已更新", ((MessageEvent) events.get(2)).getMessage());
        // Three events in all means each stream published once: one arrival, one click, one
        // message.
        assertEquals(3, events.size());
    }

    @Test
    public void aTappedPushOpensTheScreenOfItsKind() throws Exception {
        mainScreen();
        // Each row holds the push kind, the fragment expected in the started intent's cls extra,
        // the extra key, and that extra's expected value. Both reminder kinds pass their kind as
        // the session type; the outlay approval passes the pushed id.
        String[][] kinds = {
                {"REMIND", RemindNoticeFragment.class.getName(), RemindNoticeFragment.EXTRA_SESSIONTYPE_KEY, "REMIND"},
                {"WORKREMIND", RemindNoticeFragment.class.getName(), RemindNoticeFragment.EXTRA_SESSIONTYPE_KEY, "WORKREMIND"},
                {"PROMOTION_PROVISION", ApproveOutLayDetailFragment.class.getName(), ApproveOutLayDetailFragment.EXTRAL_ID, "A1"},
        };
        for (String[] kind : kinds) {
            push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, "t", "d", "{\"customerKey\":\"" + kind[0] + "\",\"id\":\"A1\"}");
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the activity its own push started.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(kind[1], opened.getStringExtra("cls"));
            assertEquals(kind[3], opened.getStringExtra(kind[2]));
        }

        // A kind without a screen, or no custom content, opens nothing.
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, "t", "d", "{\"customerKey\":\"SCORE\"}");
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, "t", "d", "not json");
        // A single null check after both pushes covers both of them: the kind without a screen and
        // the custom content that is not JSON.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A notice that is gone: its screen says so.
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, "t", "d", "{\"customerKey\":\"NOTICE\",\"id\":\"999\"}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeDetailsFragment.class.getName(), opened.getStringExtra("cls"));
        // Starting the intent by hand opens the notice screen for id 999, which the seed does not
        // hold, and the screen reports the missing notice with a toast.
        start(opened);
        waitUntil(() -> "通知不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
