package com.smarterspro.smartersprotv.utils;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Stand-in for the player app's background playlist download, which needs the IPTV server: a
 * worker that the periodic work request names. With no server to download from, each run fails.
 */
public class CustomWorkManagerClass_BG_Content_UPDATE extends Worker {

    public CustomWorkManagerClass_BG_Content_UPDATE(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        return Result.failure();
    }
}
