/*
 * On click, delegates to TitaniumQualityController.show for the given player activity, which does
 * nothing when that activity is null.
 */
package com.rennozo.titaniumtv;

import android.view.View;

import com.smarterspro.smartersprotv.activity.LiveTVChannelPlayerActivityIJK;

public final class TitaniumQualityClickListener implements View.OnClickListener {

    private final LiveTVChannelPlayerActivityIJK activity;

    public TitaniumQualityClickListener(LiveTVChannelPlayerActivityIJK activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TitaniumQualityController.show(activity);
    }
}
