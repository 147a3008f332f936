package com.smarterspro.smartersprotv.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.rennozo.titaniumtv.TitaniumQualityController;
import com.smarterspro.smartersprotv.R;
import com.smarterspro.smartersprotv.player.SmartersPlayerIJKLive;

/**
 * Stand-in for the player app's live player screen: it plays the channel it is started with and
 * lets the add-on turn its multi-screen button into the quality button.
 */
public class LiveTVChannelPlayerActivityIJK extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv_channel_player);
        TitaniumQualityController.prepare(this);

        String link = getIntent().getStringExtra("ts_link");
        if (link == null || link.isEmpty()) {
            link = getIntent().getStringExtra("m3u8_link");
        }
        SmartersPlayerIJKLive videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(link));
    }

    /**
     * The group's base id, which AdaptiveLiveTV's maps are keyed by.
     */
    public String getCurrentlyPlayingChannelStreamID() {
        return getIntent().getStringExtra("streamID");
    }
}
