/*
 * Turns the live player's multi-screen container into a quality button and drives the quality
 * dialog. prepare attaches click and key listeners that both end in show. show asks AdaptiveLiveTV
 * for the current channel's options and lists them. ItemClick either shows media info or switches
 * the player to the chosen quality's stream ID, then relabels the button through updateButton.
 * Views are looked up by ID on each call rather than kept.
 */
package com.rennozo.titaniumtv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smarterspro.smartersprotv.R;
import com.smarterspro.smartersprotv.activity.LiveTVChannelPlayerActivityIJK;
import com.smarterspro.smartersprotv.player.SmartersPlayerIJKLive;

/**
 * Transforma o botão de multi-tela do player ao vivo no botão "Qualidade"
 * e abre a seleção de qualidade do canal.
 */
public final class TitaniumQualityController {

    private TitaniumQualityController() {
    }

    public static void prepare(LiveTVChannelPlayerActivityIJK activity) {
        if (activity == null) return;

        LinearLayout container = activity.findViewById(R.id.ll_multi_screen);
        if (container == null) return;

        container.setVisibility(View.VISIBLE);
        container.setFocusable(true);
        container.setClickable(true);
        container.setOnClickListener(new TitaniumQualityClickListener(activity));
        container.setOnKeyListener(new TitaniumQualityKeyListener(activity));
        container.setBackgroundResource(R.drawable.selector_settings_items);
        container.setContentDescription("Qualidade do canal");

        // The icon and label are expected at child positions 0 and 1. With fewer than two
        // children, neither one is changed.
        if (container.getChildCount() > 1) {
            View iconView = container.getChildAt(0);
            if (iconView instanceof ImageView) {
                ((ImageView) iconView).setImageResource(R.drawable.icon_stream_format_live);
            }

            View labelView = container.getChildAt(1);
            if (labelView instanceof TextView) {
                ((TextView) labelView).setText("Qualidade AUTO");
            }
        }
    }

    /**
     * Needs at least two qualities besides the AUTO and DIAGNÓSTICO entries that every option
     * list has. With one or none, a toast is shown instead, since there is nothing to switch to.
     */
    public static void show(LiveTVChannelPlayerActivityIJK activity) {
        if (activity == null) return;

        String channelId = activity.getCurrentlyPlayingChannelStreamID();
        String[] options = channelId == null
                ? null
                : AdaptiveLiveTV.getQualityOptions(channelId);

        // For example, 4 options leave 2 qualities and open the dialog, while 3 leave 1 and show
        // the toast.
        if (options == null || options.length - 2 <= 1) {
            Toast.makeText(
                    activity,
                    "Este canal não possui outras qualidades na lista",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle("Qualidade do canal")
                .setItems(options, new ItemClick(activity, options))
                .show();
    }

    /**
     * Acts only when the view's context is the player activity itself. Any other context,
     * including a wrapper around it, does nothing.
     */
    public static void showFromView(View view) {
        if (view == null) return;

        Context context = view.getContext();
        if (context instanceof LiveTVChannelPlayerActivityIJK) {
            show((LiveTVChannelPlayerActivityIJK) context);
        }
    }

    /**
     * Sets the label to "Qualidade " plus the given text, e.g. "Qualidade HD". Containers with
     * fewer than two children are left alone.
     */
    public static void updateButton(Activity activity, String label) {
        if (activity == null) return;

        LinearLayout container = activity.findViewById(R.id.ll_multi_screen);
        if (container == null || container.getChildCount() <= 1) return;

        View view = container.getChildAt(1);
        if (view instanceof TextView) {
            ((TextView) view).setText("Qualidade " + label);
        }
    }

    /**
     * Receives clicks from the dialog built in show. It holds the same array passed to setItems,
     * so which indexes straight into it.
     */
    public static final class ItemClick implements DialogInterface.OnClickListener {

        private final LiveTVChannelPlayerActivityIJK activity;
        private final String[] options;

        public ItemClick(LiveTVChannelPlayerActivityIJK activity, String[] options) {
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

                if ("DIAGNÓSTICO".equalsIgnoreCase(option)) {
                    View videoView = activity.findViewById(R.id.video_view);
                    if (videoView instanceof SmartersPlayerIJKLive) {
                        ((SmartersPlayerIJKLive) videoView).showMediaInfo();
                    }
                } else {
                    // The current stream ID is read at click time, and AdaptiveLiveTV maps it to
                    // the stream ID for the chosen quality.
                    String currentStreamId = activity.getCurrentlyPlayingChannelStreamID();
                    String selectedStreamId =
                            AdaptiveLiveTV.streamIdForQuality(currentStreamId, option);

                    View videoView = activity.findViewById(R.id.video_view);
                    if (videoView instanceof SmartersPlayerIJKLive) {
                        ((SmartersPlayerIJKLive) videoView).rennozoSwitchQuality(selectedStreamId);
                    }

                    // The button label and toast update even when the video view is not a
                    // SmartersPlayerIJKLive and no switch took place.
                    TitaniumQualityController.updateButton(activity, option);
                    Toast.makeText(activity, "Qualidade: " + option, Toast.LENGTH_SHORT).show();
                }
            }

            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
