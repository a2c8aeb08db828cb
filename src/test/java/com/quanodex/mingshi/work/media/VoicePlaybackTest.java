/*
 * Checks voice follow-ups on a customer's screen. A consultant login opens customer management,
 * the named customer's row opens their follow-ups, and the two voice views there play through
 * VoicePlayerHelper. Robolectric's media player records each data source it is given and reports a
 * 4-second length, so the test can check which file was asked for, that tapping one voice while
 * another plays only stops playback, and that playback ends on its own. served() checks that the
 * backend answers each voice address with a WAV type.
 */
package com.quanodex.mingshi.work.media;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.widget.voiceplayer.VoicePlayerHelper;
import com.quanodex.mingshi.work.widget.voiceplayer.VoicePlayerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w400dp-h1600dp")
public class VoicePlaybackTest extends MediaSteps {

    /** The customer's follow-up screen, from the consultant's customer list. */
    private static Activity followUps(String customer) throws Exception {
        Activity customers = openRow(main("13800000003", "888888"), "客户管理");
        ListView list = (ListView) first(customers.findViewById(R.id.subscriber_main_fragment), ListView.class);
        // Searching starts only once the adapter holds more than one item.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return open(customers, () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Items that are not CustomerEntity are skipped; the click passes the position as
                // both position and id.
                if (item instanceof CustomerEntity && customer.equals(((CustomerEntity) item).getName())) {
                    list.performItemClick(null, i, i);
                }
            }
        });
    }

    /** What the server answers for a voice's address: its type, or the status when it has none. */
    private static String served(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The body is never read; a 404 answer returns "404".
        return c.getResponseCode() == 200 ? c.getContentType() : String.valueOf(c.getResponseCode());
    }

    private static boolean playing(VoicePlayerView voice) {
        // While a voice plays, its seek bar shows in place of its voice icon.
        return voice.holder.seekBar.isShown() && !voice.holder.iv_voice_icon.isShown();
    }

    @Test
    public void aCustomersSpokenFollowUpsPlayOneAtATime() throws Exception {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Every source gets 4000 ms, so the differing labels 4" and 6" asserted below come
            // from the list's data, not from the player.
            return new ShadowMediaPlayer.MediaInfo(4000, 0);
        });
        Activity notes = followUps("吴女士");
        ListView list = ((PullToRefreshListView) notes.findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> shown(list).size() == 3);
        idle(500);
        List<VoicePlayerView> voices = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View voice = list.getChildAt(i).findViewById(R.id.id_voice_player_layout);
            if (voice != null && voice.isShown()) voices.add((VoicePlayerView) voice);
        }
        assertEquals(2, voices.size());
        assertEquals(asList("4\"", "6\""), asList(voices.get(0).getText(), voices.get(1).getText()));

        // The first voice plays CUSTOMER_FOLLOW_VOICE_5.wav and the second
        // CUSTOMER_FOLLOW_VOICE_4.wav.
        voices.get(0).holder.ll_voice_button.performClick();
        idle(100);
        assertTrue(VoicePlayerHelper.getInstance().isPlaying());
        assertTrue(playing(voices.get(0)));
        assertEquals(DataSource.toDataSource(backend.baseUrl() + "pic/CUSTOMER_FOLLOW_VOICE_5.wav"), played.get(0));
        assertEquals("audio/wav", served(backend.baseUrl() + "pic/CUSTOMER_FOLLOW_VOICE_5.wav"));
        // A tap on the other voice while one plays only stops it; the next tap plays that one.
        voices.get(1).holder.ll_voice_button.performClick();
        // The stop is checked straight after the click, with no idling.
        assertFalse(VoicePlayerHelper.getInstance().isPlaying());
        assertFalse(playing(voices.get(0)));
        voices.get(1).holder.ll_voice_button.performClick();
        idle(100);
        assertTrue(playing(voices.get(1)));
        assertEquals(DataSource.toDataSource(backend.baseUrl() + "pic/CUSTOMER_FOLLOW_VOICE_4.wav"), played.get(played.size() - 1));
        assertEquals("audio/wav", served(backend.baseUrl() + "pic/CUSTOMER_FOLLOW_VOICE_4.wav"));
        // At its end the voice shows as stopped.
        idle(5000);
        assertFalse(VoicePlayerHelper.getInstance().isPlaying());
        assertFalse(playing(voices.get(1)));
    }
}
