package com.music.yizuu.newplayer.player;

/**
 * The online player that App holds for the screens; the service-backed player extends it.
 */
public abstract class PlayerController {

    public abstract boolean isPlaying();

    public abstract void play();
}
