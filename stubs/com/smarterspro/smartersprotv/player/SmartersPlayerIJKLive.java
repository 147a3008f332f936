package com.smarterspro.smartersprotv.player;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rennozo.titaniumtv.AdaptiveLiveTV;
import com.rennozo.titaniumtv.TitaniumBufferRecoveryRunnable;

/**
 * Stand-in for the player app's IJK live video view. It decodes no video: it keeps the Uri it was
 * last told to play, and since nothing ever starts playing here, each stream it starts falls back
 * after the buffering timeout.
 */
public class SmartersPlayerIJKLive extends FrameLayout {

    public static final long BUFFER_TIMEOUT_MS = 15000;

    private Uri uri;
    private Runnable bufferRecovery;

    public SmartersPlayerIJKLive(Context context) {
        super(context);
    }

    public SmartersPlayerIJKLive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Uri getUri() {
        return uri;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        removeCallbacks(bufferRecovery);
        bufferRecovery = new TitaniumBufferRecoveryRunnable(this);
        postDelayed(bufferRecovery, BUFFER_TIMEOUT_MS);
    }

    public void rennozoSwitchQuality(String streamId) {
        setVideoURI(AdaptiveLiveTV.uriForStream(uri, streamId));
    }

    public void rennozoBufferTimeout() {
        Uri next = AdaptiveLiveTV.nextUri(uri);
        if (next != null && !next.equals(uri)) {
            setVideoURI(next);
        }
    }

    public void showMediaInfo() {
        new AlertDialog.Builder(getContext())
                .setTitle("Media info")
                .setMessage(uri + "\n" + AdaptiveLiveTV.currentQualityForUri(uri))
                .show();
    }
}
