/*
 * Binder that hands in-process callers the RadioPlayer it was built with, through
 * getPlayerInstance().
 */
package com.music.yizuu.newplayer.player.radio;

import android.os.Binder;

import androidx.annotation.NonNull;

import com.music.yizuu.newplayer.player.PlayerController;

import java.lang.ref.WeakReference;

public class RadioPlayerServiceBinder extends Binder {
    RadioPlayer playerInstance;
    private WeakReference<PlayerController> playerRef;

    RadioPlayerServiceBinder(@NonNull RadioPlayer radioPlayer) {
        playerInstance = radioPlayer;
    }

    public RadioPlayer getPlayerInstance() {
        return playerInstance;
    }
}
