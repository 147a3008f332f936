/*
 * Drives the live player screen through the quality button that the add-on puts on its
 * multi-screen layout. Setup groups the playlist and starts the player on base id 102. start looks
 * up button and video again on every call, so a second start replaces both. The tests cover
 * picking a variant, opening the picker with the OK key and from the video view, the diagnostics
 * entry, a channel with no variants, and the step down when the stream stalls.
 */
package com.rennozo.titaniumtv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smarterspro.smartersprotv.R;
import com.smarterspro.smartersprotv.activity.LiveTVChannelPlayerActivityIJK;
import com.smarterspro.smartersprotv.player.SmartersPlayerIJKLive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerQualityTest {

    private LinearLayout button;
    private SmartersPlayerIJKLive video;

    @Before
    public void playEspn() {
        AdaptiveLiveTV.group(Channels.playlist());
        start("102");
    }

    /**
     * ts_link is set and m3u8_link left empty, so the player plays the ts link and every expected
     * uri ends in .ts.
     */
    private void start(String streamId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTVChannelPlayerActivityIJK.class)
                .putExtra("streamID", streamId)
                .putExtra("m3u8_link", "")
                .putExtra("ts_link", "http://tv.example/live/u/p/" + streamId + ".ts");
        LiveTVChannelPlayerActivityIJK activity =
                Robolectric.buildActivity(LiveTVChannelPlayerActivityIJK.class, intent).setup().get();
        button = activity.findViewById(R.id.ll_multi_screen);
        video = activity.findViewById(R.id.video_view);
    }

    private String label() {
        // The label is the button's second child.
        return ((TextView) button.getChildAt(1)).getText().toString();
    }

    @Test
    public void pickingAQualitySwitchesTheStream() {
        // Before any pick the label shows AUTO.
        assertEquals("Qualidade AUTO", label());

        button.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] {"AUTO", "FHD", "HD", "SD", "DIAGNÓSTICO"},
                shadowOf(picker).getItems());
        // Item 3 is SD. The video moves to 103.ts, the label and a toast both show SD, and the
        // picker closes.
        shadowOf(picker).clickOnItem(3);

        assertEquals("http://tv.example/live/u/p/103.ts", video.getUri().toString());
        assertEquals("Qualidade SD", label());
        assertEquals("Qualidade: SD", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isShowing());
    }

    @Test
    public void okOnKeyUpAndShowFromViewOpenThePicker() {
        // ACTION_DOWN alone must not open the picker; it opens on ACTION_UP of the centre key.
        button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        AlertDialog fromKey = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(fromKey.isShowing());

        // Given the video view, showFromView opens another dialog, distinct from the one the key
        // opened.
        TitaniumQualityController.showFromView(video);
        assertNotSame(fromKey, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void diagnosticsShowsTheMediaInfoAndKeepsTheStream() {
        button.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 4 is DIAGNÓSTICO. A new dialog shows the playing uri 102.ts and its label FHD, and
        // the button keeps AUTO.
        shadowOf(picker).clickOnItem(4);

        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(picker, info);
        assertEquals("http://tv.example/live/u/p/102.ts\nFHD", shadowOf(info).getMessage().toString());
        assertEquals("Qualidade AUTO", label());
    }

    @Test
    public void aChannelWithOneVariantGetsTheToast() {
        // Channel 201 has a single variant, so a click shows a toast instead of a picker.
        start("201");
        button.performClick();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Este canal não possui outras qualidades na lista", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStalledStreamFallsBackToTheChainsEnd() {
        // Nothing plays under Robolectric, so each BUFFER_TIMEOUT_MS of idle main-looper time
        // counts as a stall and steps down one variant: 102 to 101 (HD), then 101 to 103 (SD). 103
        // ends the chain, so three more timeouts leave the stream where it is.
        Duration timeout = Duration.ofMillis(SmartersPlayerIJKLive.BUFFER_TIMEOUT_MS);

        shadowOf(Looper.getMainLooper()).idleFor(timeout);
        assertEquals("http://tv.example/live/u/p/101.ts", video.getUri().toString());
        shadowOf(Looper.getMainLooper()).idleFor(timeout);
        assertEquals("http://tv.example/live/u/p/103.ts", video.getUri().toString());
        shadowOf(Looper.getMainLooper()).idleFor(timeout.multipliedBy(3));
        assertEquals("http://tv.example/live/u/p/103.ts", video.getUri().toString());
    }
}
