/*
 * Reads the login user id from the login preferences file, while every scheduled-playlist and
 * background-update setting goes through put into a separate file as a string, so
 * getScheduledPlaylistUserID returns the text form of the int stored, such as "42", or null if
 * unset.
 */
package com.smarterspro.smartersprotv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the player app's helpers that read the stored login and keep the playlist's
 * background update settings, each under its own key in SharedPreferences.
 */
public final class Common {
    public static final Common INSTANCE = new Common();

    private static final String LOGIN_PREF_USER_ID = "userID";
    private static final String PLAYLIST_UPDATE_PREFERENCE = "playlistUpdatePrefs";

    private Common() {
    }

    /**
     * The stored login's user id, or -1 when there is none.
     */
    public int getUserID(Context context) {
        return context.getSharedPreferences(AppConst.INSTANCE.getLOGIN_SHARED_PREFERENCE(), Context.MODE_PRIVATE)
                .getInt(LOGIN_PREF_USER_ID, -1);
    }

    public String getScheduledPlaylistUserID(Context context) {
        return updatePreferences(context).getString("scheduledPlaylistUserID", null);
    }

    public void setScheduledPlaylistUserID(Context context, int userId) {
        put(context, "scheduledPlaylistUserID", String.valueOf(userId));
    }

    public void setScheduledPlaylistName(Context context, String name) {
        put(context, "scheduledPlaylistName", name);
    }

    public void setScheduledPlaylistUsername(Context context, String username) {
        put(context, "scheduledPlaylistUsername", username);
    }

    public void setScheduledPlaylistPassword(Context context, String password) {
        put(context, "scheduledPlaylistPassword", password);
    }

    public void setPlaylistAutoUpdateEnableDisableStatus(Context context, String status) {
        put(context, "playlistAutoUpdateEnableDisableStatus", status);
    }

    public void setPlaylistUpdateScheduleTimeInBackground(Context context, String time) {
        put(context, "playlistUpdateScheduleTimeInBackground", time);
    }

    public void setPlaylistToUpdateInBackground(Context context, String playlist) {
        put(context, "playlistToUpdateInBackground", playlist);
    }

    public void setPlaylistUpdateStatusInBackground(Context context, String status) {
        put(context, "playlistUpdateStatusInBackground", status);
    }

    private static SharedPreferences updatePreferences(Context context) {
        return context.getSharedPreferences(PLAYLIST_UPDATE_PREFERENCE, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        updatePreferences(context).edit().putString(key, value).apply();
    }
}
