package com.rennozo.titaniumtv;

import com.smarterspro.smartersprotv.player.SmartersPlayerIJKLive;

/**
 * Lets the player's rennozoBufferTimeout run as a Runnable. A null player makes run a no-op.
 */
public final class TitaniumBufferRecoveryRunnable implements Runnable {

    private final SmartersPlayerIJKLive player;

    public TitaniumBufferRecoveryRunnable(SmartersPlayerIJKLive player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player != null) {
            player.rennozoBufferTimeout();
        }
    }
}
