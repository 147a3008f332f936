package com.smarterspro.smartersprotv.utils;

/**
 * Stand-in for the player app's background playlist download, which needs the IPTV server: a
 * plain class that the periodic work request names.
 */
public class CustomWorkManagerClass_BG_Content_UPDATE {
}
