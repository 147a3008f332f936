/*
 * Builds the sample channels the tests share. channel fills one LiveStreamsDBModel, and playlist
 * lists five channels in a fixed order. download writes them under category 1 into the channel
 * database, so screens that read that database find them. Every channel gets category 1, stream
 * type live and a ts link ending in its stream id, e.g. 103 gives .../103.ts.
 */
package com.rennozo.titaniumtv;

import android.content.Context;

import com.smarterspro.smartersprotv.database.LiveStreamDBHandler;
import com.smarterspro.smartersprotv.model.LiveStreamsDBModel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The channels of a small playlist: ESPN in three qualities, Globo, and one "limit" channel.
 */
final class Channels {

    private Channels() {
    }

    static LiveStreamsDBModel channel(String name, String streamId, String icon, String typeName) {
        LiveStreamsDBModel channel = new LiveStreamsDBModel();
        channel.setName(name);
        channel.setStreamId(streamId);
        channel.setStreamIcon(icon);
        channel.setCategoryId("1");
        channel.setStreamType("live");
        channel.setTypeName(typeName);
        channel.setTsLink("http://tv.example/live/u/p/" + streamId + ".ts");
        return channel;
    }

    static ArrayList<LiveStreamsDBModel> playlist() {
        // Group 101 to 103 carries four kinds of icon value between its variants and the next
        // channel: the text "null", an empty string, a link and, on 301, a real null. Only 103's
        // link is a usable icon for the group.
        return new ArrayList<>(Arrays.asList(
                channel("ESPN HD", "101", "null", "live"),
                channel("ESPN FHD", "102", "", "live"),
                channel("ESPN SD", "103", "http://img.example/espn.png", "live"),
                channel("Globo", "201", "http://img.example/globo.png", "live"),
                channel("Canal Limite", "301", null, "limit")));
    }

    /**
     * Fills the channel database as the app's playlist download would.
     */
    static void download(Context context) {
        // The category row goes in first. Then each channel is inserted in playlist order, which
        // is the order the database's reads return by id. close releases the writable connection
        // the inserts opened.
        LiveStreamDBHandler db = new LiveStreamDBHandler(context);
        db.addLiveCategory("1");
        for (LiveStreamsDBModel channel : playlist()) {
            db.addLiveStream(channel);
        }
        db.close();
    }
}
