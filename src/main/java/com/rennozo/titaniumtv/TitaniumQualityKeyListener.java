/*
 * Opens the quality dialog when a confirm key is pressed on the quality button.
 */
package com.rennozo.titaniumtv;

import android.view.KeyEvent;
import android.view.View;

import com.smarterspro.smartersprotv.activity.LiveTVChannelPlayerActivityIJK;

public final class TitaniumQualityKeyListener implements View.OnKeyListener {

    private final LiveTVChannelPlayerActivityIJK activity;

    public TitaniumQualityKeyListener(LiveTVChannelPlayerActivityIJK activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event == null) return false;

        // DPAD center, Enter and gamepad A are consumed on both key down and key up, but the
        // dialog opens only on ACTION_UP, so one press opens it once. Other keys return false and
        // keep their normal handling, such as focus movement.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_BUTTON_A) {

            if (event.getAction() == KeyEvent.ACTION_UP) {
                TitaniumQualityController.show(activity);
            }
            return true;
        }

        return false;
    }
}
