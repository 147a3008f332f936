package com.smarterspro.smartersprotv.utils;

/**
 * Stand-in for the player app's constants: the login preferences' file name and keys.
 */
public final class AppConst {
    public static final AppConst INSTANCE = new AppConst();

    private AppConst() {
    }

    public String getLOGIN_SHARED_PREFERENCE() {
        return "loginPrefs";
    }

    public String getLOGIN_PREF_USERNAME() {
        return "username";
    }

    public String getLOGIN_PREF_PASSWORD() {
        return "password";
    }

    public String getLOGIN_PREF_PLAYLIST_NAME() {
        return "playlistName";
    }
}
