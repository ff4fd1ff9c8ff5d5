package com.music.yizuu.newplayer.player;

import android.os.Binder;

/**
 * Hands the player of the bound service to screens in the same process.
 */
public class PlayerServiceBinder extends Binder {
    private final PlayerController playerInstance;

    PlayerServiceBinder(PlayerController playerInstance) {
        this.playerInstance = playerInstance;
    }

    public PlayerController getPlayerInstance() {
        return playerInstance;
    }
}
