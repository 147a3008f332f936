package com.rennozo.titaniumtv;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.smarterspro.smartersprotv.R;
import com.smarterspro.smartersprotv.activity.LiveTVChannelPlayerActivityIJK;
import com.smarterspro.smartersprotv.player.SmartersPlayerIJKLive;

/**
 * Applies a quality dialog choice to the player activity. Invalid indexes do nothing, and the
 * dialog is dismissed in every case.
 */
public final class TitaniumQualityController$ItemClick implements DialogInterface.OnClickListener {

    private final LiveTVChannelPlayerActivityIJK activity;
    private final String[] options;

    public TitaniumQualityController$ItemClick(LiveTVChannelPlayerActivityIJK activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity != null
                && options != null
                && which >= 0
                && which < options.length) {

            String option = options[which];

            // "DIAGNÓSTICO" only shows media info. The stream and the button label stay unchanged.
            if ("DIAGNÓSTICO".equalsIgnoreCase(option)) {
                View videoView = activity.findViewById(R.id.video_view);
                if (videoView instanceof SmartersPlayerIJKLive) {
                    ((SmartersPlayerIJKLive) videoView).showMediaInfo();
                }
            } else {
                // The option is mapped from the stream playing now, not the one playing when the
                // dialog opened.
                String currentStreamId = activity.getCurrentlyPlayingChannelStreamID();
                String selectedStreamId =
                        AdaptiveLiveTV.streamIdForQuality(currentStreamId, option);

                View videoView = activity.findViewById(R.id.video_view);
                if (videoView instanceof SmartersPlayerIJKLive) {
                    ((SmartersPlayerIJKLive) videoView).rennozoSwitchQuality(selectedStreamId);
                }

                // The label and toast update even when video_view is not a SmartersPlayerIJKLive.
                TitaniumQualityController.updateButton(activity, option);
                Toast.makeText(activity, "Qualidade: " + option, Toast.LENGTH_SHORT).show();
            }
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
