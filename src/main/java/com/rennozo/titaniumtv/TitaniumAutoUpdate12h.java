/*
 * Schedules a background playlist refresh every 12 hours for the current user. It reads the
 * username, password and playlist name from the login SharedPreferences and stores them through
 * Common as the scheduled playlist settings. It then enqueues a unique periodic WorkManager job
 * that runs CustomWorkManagerClass_BG_Content_UPDATE. Any exception is swallowed, so a failure
 * partway can leave some settings written and no job enqueued.
 */
package com.rennozo.titaniumtv;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.smarterspro.smartersprotv.utils.AppConst;
import com.smarterspro.smartersprotv.utils.Common;
import com.smarterspro.smartersprotv.utils.CustomWorkManagerClass_BG_Content_UPDATE;

import java.util.concurrent.TimeUnit;

/**
 * Ativa, de forma silenciosa, a atualização automática da playlist ativa
 * a cada 12 horas.
 */
public final class TitaniumAutoUpdate12h {

    private static final String TITANIUM_NAME = "rennoZo Titanium";
    private static final String PERIODIC_WORK_NAME = "playlist_update_periodic_worker";

    public static void init(Context context) {
        try {
            if (context == null) return;

            Common common = Common.INSTANCE;
            int userId = common.getUserID(context);
            // A negative user ID returns here, before any setting is written.
            if (userId < 0) return;

            String scheduledUserId = common.getScheduledPlaylistUserID(context);
            // A missing stored user, or one that differs from the current user, clears the
            // background update status. For example, stored "3" with current user 5 resets it to
            // "".
            if (scheduledUserId == null || !String.valueOf(userId).equals(scheduledUserId)) {
                common.setPlaylistUpdateStatusInBackground(context, "");
            }

            AppConst appConst = AppConst.INSTANCE;
            SharedPreferences preferences = context.getSharedPreferences(
                    appConst.getLOGIN_SHARED_PREFERENCE(),
                    Context.MODE_PRIVATE
            );

            String username = preferences.getString(appConst.getLOGIN_PREF_USERNAME(), "");
            // An empty username returns before anything is scheduled, though the status reset
            // above may already have happened.
            if (username == null || username.length() == 0) return;

            String password = preferences.getString(appConst.getLOGIN_PREF_PASSWORD(), "");
            if (password == null) password = "";

            // The default covers a missing key, and the check below also replaces a stored empty
            // name with TITANIUM_NAME.
            String playlistName = preferences.getString(appConst.getLOGIN_PREF_PLAYLIST_NAME(), TITANIUM_NAME);
            if (playlistName == null || playlistName.length() == 0) {
                playlistName = TITANIUM_NAME;
            }

            common.setScheduledPlaylistUserID(context, userId);
            common.setScheduledPlaylistName(context, playlistName);
            common.setScheduledPlaylistUsername(context, username);
            common.setScheduledPlaylistPassword(context, password);
            common.setPlaylistAutoUpdateEnableDisableStatus(context, "enable");
            common.setPlaylistUpdateScheduleTimeInBackground(context, "12,hours");
            // The three values are joined with commas into one string, e.g. "rennoZo
            // Titanium,joe,secret".
            common.setPlaylistToUpdateInBackground(context, playlistName + "," + username + "," + password);

            PeriodicWorkRequest.Builder request = new PeriodicWorkRequest.Builder(
                    CustomWorkManagerClass_BG_Content_UPDATE.class,
                    12,
                    TimeUnit.HOURS
            );
            // Without this delay WorkManager could run the first update right away; with it, the
            // first run comes a full 12 hours after scheduling.
            request.setInitialDelay(12, TimeUnit.HOURS);
            request.addTag(PERIODIC_WORK_NAME);

            // Keyed by the fixed PERIODIC_WORK_NAME with ExistingPeriodicWorkPolicy.UPDATE, so every
            // call targets the same named work.
            WorkManager
                    .getInstance(context.getApplicationContext())
                    .enqueueUniquePeriodicWork(PERIODIC_WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request.build());

        } catch (Exception ignored) {
        }
    }
}
