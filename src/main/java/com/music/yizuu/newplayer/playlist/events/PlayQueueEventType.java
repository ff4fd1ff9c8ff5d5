/*
 * The kinds of play queue event that a type() implementation can report.
 */
package com.music.yizuu.newplayer.playlist.events;

public enum PlayQueueEventType {
    INIT, SELECT, APPEND, REMOVE, MOVE, REORDER, RECOVERY, ERROR, REPLACE
}
