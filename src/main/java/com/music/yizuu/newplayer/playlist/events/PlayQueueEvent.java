/*
 * Serializable contract for play queue events, each identifying its kind through type().
 */
package com.music.yizuu.newplayer.playlist.events;

import java.io.Serializable;

public interface PlayQueueEvent extends Serializable {
    PlayQueueEventType type();
}
