package com.music.yizuu.player.mode;

import com.music.yizuu.localplayer.library.LocalLibraryInitializer;

/**
 * Sets the local player's play mode (a PlayModeEnum value), kept where the player reads it.
 */
public class PlayModeStore {

    public static void setMode(int mode) {
        LocalLibraryInitializer.savePlayMode(mode);
    }

    public static void setPlayMode(int mode) {
        setMode(mode);
    }
}
