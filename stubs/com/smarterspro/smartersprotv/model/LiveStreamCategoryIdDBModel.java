package com.smarterspro.smartersprotv.model;

/**
 * Stand-in for the player app's live category record: only the category id.
 */
public class LiveStreamCategoryIdDBModel {
    private final String liveStreamCategoryID;

    public LiveStreamCategoryIdDBModel(String liveStreamCategoryID) {
        this.liveStreamCategoryID = liveStreamCategoryID;
    }

    public String getLiveStreamCategoryID() {
        return liveStreamCategoryID;
    }
}
