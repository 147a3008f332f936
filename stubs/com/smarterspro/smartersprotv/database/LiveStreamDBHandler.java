/*
 * Maps each LiveStreamsDBModel field to a column on insert, and reads the columns back in the same
 * order. readStreams serves both the search and the category query, which differ only in their
 * WHERE fragment and bound arguments.
 */
package com.smarterspro.smartersprotv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smarterspro.smartersprotv.model.LiveStreamCategoryIdDBModel;
import com.smarterspro.smartersprotv.model.LiveStreamsDBModel;

import java.util.ArrayList;

/**
 * Stand-in for the player app's channel database, which the app's playlist download fills: a
 * live-streams table and a live-categories table, read in stored order. Each read closes its
 * connection, since the add-on never closes the handler it opens.
 */
public class LiveStreamDBHandler extends SQLiteOpenHelper {

    private static final String STREAM_COLUMNS =
            "name, stream_id, stream_icon, category_id, stream_type, type_name, m3u8_link, ts_link";

    public LiveStreamDBHandler(Context context) {
        super(context, "live_streams.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE live_streams (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "stream_id TEXT, stream_icon TEXT, category_id TEXT, stream_type TEXT, "
                + "type_name TEXT, m3u8_link TEXT, ts_link TEXT)");
        db.execSQL("CREATE TABLE live_categories (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addLiveCategory(String categoryId) {
        ContentValues values = new ContentValues();
        values.put("category_id", categoryId);
        getWritableDatabase().insert("live_categories", null, values);
    }

    public void addLiveStream(LiveStreamsDBModel channel) {
        ContentValues values = new ContentValues();
        values.put("name", channel.getName());
        values.put("stream_id", channel.getStreamId());
        values.put("stream_icon", channel.getStreamIcon());
        values.put("category_id", channel.getCategoryId());
        values.put("stream_type", channel.getStreamType());
        values.put("type_name", channel.getTypeName());
        values.put("m3u8_link", channel.getM3u8Link());
        values.put("ts_link", channel.getTsLink());
        getWritableDatabase().insert("live_streams", null, values);
    }

    /**
     * The channels whose name contains the query, ignoring case.
     */
    public ArrayList<LiveStreamsDBModel> getSearchRecords(String query) {
        return readStreams("instr(upper(name), upper(?)) > 0", query);
    }

    public ArrayList<LiveStreamCategoryIdDBModel> getAllliveCategories() {
        ArrayList<LiveStreamCategoryIdDBModel> categories = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT category_id FROM live_categories ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                categories.add(new LiveStreamCategoryIdDBModel(cursor.getString(0)));
            }
        }
        return categories;
    }

    /**
     * The channels of one category and stream type. The stand-in does not use the app's flag.
     */
    public ArrayList<LiveStreamsDBModel> getAllLiveStreasWithCategoryId(String categoryId, String streamType, Boolean flag) {
        return readStreams("category_id = ? AND stream_type = ?", categoryId, streamType);
    }

    private ArrayList<LiveStreamsDBModel> readStreams(String where, String... args) {
        ArrayList<LiveStreamsDBModel> channels = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.rawQuery(
                     "SELECT " + STREAM_COLUMNS + " FROM live_streams WHERE " + where + " ORDER BY id", args)) {
            while (cursor.moveToNext()) {
                LiveStreamsDBModel channel = new LiveStreamsDBModel();
                channel.setName(cursor.getString(0));
                channel.setStreamId(cursor.getString(1));
                channel.setStreamIcon(cursor.getString(2));
                channel.setCategoryId(cursor.getString(3));
                channel.setStreamType(cursor.getString(4));
                channel.setTypeName(cursor.getString(5));
                channel.setM3u8Link(cursor.getString(6));
                channel.setTsLink(cursor.getString(7));
                channels.add(channel);
            }
        }
        return channels;
    }
}
