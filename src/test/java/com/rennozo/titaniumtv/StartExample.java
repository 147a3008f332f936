/*
 * Runs the add-on once, step by step in the player app's order, and prints each result. The steps
 * are: download the playlist, log in and schedule the update, follow a sports link to the player,
 * switch quality, let the stream stall, apply a choice from the channel list, and open the retro
 * games. Later steps read what earlier ones left: the database feeds the sports lookup, the sports
 * intent starts the player, and the player's video view carries the stall step-down. It asserts
 * nothing, so it fails only when a step throws, e.g. on a missing dialog or a missing work entry.
 */
package com.rennozo.titaniumtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.rtx.rebrand.TASK.activity.Sports;
import com.smarterspro.smartersprotv.R;
import com.smarterspro.smartersprotv.activity.LiveTVChannelPlayerActivityIJK;
import com.smarterspro.smartersprotv.database.LiveStreamDBHandler;
import com.smarterspro.smartersprotv.fragment.LiveFragment;
import com.smarterspro.smartersprotv.player.SmartersPlayerIJKLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The start: does the player app's part around the add-on and prints what each step gave. It is
 * left out of the default test run; the README names the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        Channels.download(app);
        System.out.println("1. playlist downloaded, channels in the database: "
                + new LiveStreamDBHandler(app).getSearchRecords("").size());

        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().putInt("userID", 7)
                .putString("username", "alice").putString("password", "secret").commit();
        // Set up with a default Configuration instead of the test helper, before init enqueues the
        // job; the get() below waits on the future for the work info.
        WorkManager.initialize(app, new Configuration.Builder().build());
        TitaniumAutoUpdate12h.init(app);
        WorkInfo work = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("playlist_update_periodic_worker").get().get(0);
        // toHours turns 43,200,000 ms into 12 for both the repeat interval and the first delay.
        System.out.println("2. after login, playlist update every "
                + TimeUnit.MILLISECONDS.toHours(work.getPeriodicityInfo().getRepeatIntervalMillis())
                + " h, first in " + TimeUnit.MILLISECONDS.toHours(work.getInitialDelayMillis()) + " h, for "
                + app.getSharedPreferences("playlistUpdatePrefs", Context.MODE_PRIVATE)
                        .getString("playlistToUpdateInBackground", null));

        Sports sports = Robolectric.setupActivity(Sports.class);
        WebView page = new WebView(sports);
        page.setWebViewClient(new TitaniumSportsClient(sports));
        // The link goes through the client installed on the WebView, as a page load would send it,
        // and resolves to the grouped channel with stream 102.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "titanium://channel?name=ESPN%20FHD");
        Intent intent = shadowOf(sports).getNextStartedActivity();
        System.out.println("3. sports link opened " + intent.getComponent().getShortClassName()
                + " for " + intent.getStringExtra("channel_name") + ", stream " + intent.getStringExtra("streamID"));

        LiveTVChannelPlayerActivityIJK player =
                Robolectric.buildActivity(LiveTVChannelPlayerActivityIJK.class, intent).setup().get();
        SmartersPlayerIJKLive video = player.findViewById(R.id.video_view);
        LinearLayout button = player.findViewById(R.id.ll_multi_screen);
        System.out.println("4. player up, playing " + video.getUri() + ", button: "
                + ((TextView) button.getChildAt(1)).getText());

        button.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("5. picker offers " + Arrays.toString(shadowOf(picker).getItems()));
        // Item 2 is HD, so the player moves to 101.
        shadowOf(picker).clickOnItem(2);
        System.out.println("   picked HD: playing " + video.getUri() + ", button: "
                + ((TextView) button.getChildAt(1)).getText() + ", toast: " + ShadowToast.getTextOfLatestToast());

        // One timeout with nothing playing steps down from HD (101) to SD (103), the end of the
        // chain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SmartersPlayerIJKLive.BUFFER_TIMEOUT_MS));
        System.out.println("6. stream stalled, fell back to " + video.getUri()
                + " (" + AdaptiveLiveTV.currentQualityForUri(video.getUri()) + ")");

        // A separate bare Activity hosts the channel list, whose root view is its preview player.
        Activity home = Robolectric.setupActivity(Activity.class);
        LiveFragment list = new LiveFragment();
        home.getFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        SmartersPlayerIJKLive preview = (SmartersPlayerIJKLive) list.getView();
        preview.setVideoURI(Uri.parse("http://tv.example/live/u/p/102.m3u8"));
        String[] options = AdaptiveLiveTV.getQualityOptions("102");
        AlertDialog dialog = new AlertDialog.Builder(home)
                .setItems(options, new TitaniumFragmentQualityItemClick(list, options, "102")).show();
        // Item 3 is SD, so the preview is expected to move to 103 and keep its m3u8 extension.
        shadowOf(dialog).clickOnItem(3);
        System.out.println("7. channel list's dialog applied SD: preview plays " + preview.getUri());

        RetroGamesActivity games = Robolectric.setupActivity(RetroGamesActivity.class);
        // The games WebView is read as the first child of the content view, as in RetroGamesTest.
        WebView site = (WebView) ((ViewGroup) games.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("8. retro games opened on " + shadowOf(site).getLastLoadedUrl());
    }
}
