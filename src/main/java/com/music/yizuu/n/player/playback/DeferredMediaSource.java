package com.music.yizuu.n.player.playback;

/**
 * The stream the player resolves for its current item: the id of the queue item being resolved,
 * and the play address it resolved to (the player reports that address once the song plays).
 */
public class DeferredMediaSource {
    public static String ResolveYoutubeId = "";
    public static String ResolveYoutubePlayUrl = "";
}
