package com.music.yizuu.newplayer.player.radio;

/**
 * The radio player that App keeps a weak reference to; the radio service's player extends it.
 */
public abstract class RadioPlayer {
}
