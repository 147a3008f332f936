/*
 * Checks that TitaniumAutoUpdate12h.init copies the stored login from loginPrefs into
 * playlistUpdatePrefs and enqueues a unique periodic WorkManager job for the playlist update.
 * setUp installs the test WorkManager before any init call, and storeLogin writes the login that
 * init reads. The cases cover a full schedule, a background status that is kept or cleared
 * depending on the previously scheduled user id, a blank username and a blank playlist name.
 */
package com.rennozo.titaniumtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.smarterspro.smartersprotv.utils.CustomWorkManagerClass_BG_Content_UPDATE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateTest {

    private Application app;
    private SharedPreferences schedule;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every init so that init and the assertions share one test WorkManager, whose
        // work info can be read back at once.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        schedule = app.getSharedPreferences("playlistUpdatePrefs", Context.MODE_PRIVATE);
    }

    private void storeLogin(String username, String playlistName) {
        // userID is stored as an int, while the schedule holds it as text. commit writes
        // synchronously, so the values are in place before init reads them.
        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putInt("userID", 7)
                .putString("username", username)
                .putString("password", "secret")
                .putString("playlistName", playlistName)
                .commit();
    }

    @Test
    public void schedulesThePlaylistUpdateEveryTwelveHours() throws Exception {
        storeLogin("alice", "Casa");

        TitaniumAutoUpdate12h.init(app);

        // The int 7 comes back as the string "7"; the playlist name, username and password are
        // copied unchanged.
        assertEquals("7", schedule.getString("scheduledPlaylistUserID", null));
        assertEquals("Casa", schedule.getString("scheduledPlaylistName", null));
        assertEquals("alice", schedule.getString("scheduledPlaylistUsername", null));
        assertEquals("secret", schedule.getString("scheduledPlaylistPassword", null));
        assertEquals("enable", schedule.getString("playlistAutoUpdateEnableDisableStatus", null));
        // The interval is stored as count and unit joined by a comma. The playlist entry is name,
        // username and password joined by commas, e.g. Casa,alice,secret.
        assertEquals("12,hours", schedule.getString("playlistUpdateScheduleTimeInBackground", null));
        assertEquals("Casa,alice,secret", schedule.getString("playlistToUpdateInBackground", null));

        // get() waits on the future. The query by unique name gives a list, and its first entry is
        // the one enqueued job.
        WorkInfo work = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("playlist_update_periodic_worker").get().get(0);
        // WorkManager tags every request with its worker's class name; the unique name is a tag as
        // well. Both the repeat interval and the first delay are 12 hours, so the first update
        // waits a full period instead of running at once.
        assertTrue(work.getTags().contains(CustomWorkManagerClass_BG_Content_UPDATE.class.getName()));
        assertEquals(TimeUnit.HOURS.toMillis(12), work.getPeriodicityInfo().getRepeatIntervalMillis());
        assertEquals(TimeUnit.HOURS.toMillis(12), work.getInitialDelayMillis());
        assertTrue(work.getTags().contains("playlist_update_periodic_worker"));
    }

    @Test
    public void onlyAnotherUsersLoginClearsTheBackgroundStatus() {
        storeLogin("alice", "Casa");
        // The scheduled id matches the login's userID 7, so init leaves the done status in place.
        schedule.edit().putString("scheduledPlaylistUserID", "7")
                .putString("playlistUpdateStatusInBackground", "done").commit();
        TitaniumAutoUpdate12h.init(app);
        assertEquals("done", schedule.getString("playlistUpdateStatusInBackground", null));

        // A different previously scheduled id, 3, makes init clear the status.
        schedule.edit().putString("scheduledPlaylistUserID", "3").commit();
        TitaniumAutoUpdate12h.init(app);
        assertEquals("", schedule.getString("playlistUpdateStatusInBackground", null));
    }

    @Test
    public void withoutAUsernameNothingIsScheduled() {
        // With a blank username init writes nothing at all, not even the user id key.
        storeLogin("", "Casa");

        TitaniumAutoUpdate12h.init(app);

        assertFalse(schedule.contains("scheduledPlaylistUserID"));
    }

    @Test
    public void anEmptyPlaylistNameGivesTheTitaniumName() {
        // A blank playlist name is replaced by a fixed default name.
        storeLogin("alice", "");

        TitaniumAutoUpdate12h.init(app);

        assertEquals("rennoZo Titanium", schedule.getString("scheduledPlaylistName", null));
    }
}
