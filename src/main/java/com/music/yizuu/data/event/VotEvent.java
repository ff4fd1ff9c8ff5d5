package com.music.yizuu.data.event;

/**
 * A bare bus signal: listeners refresh their state when it arrives.
 */
public class VotEvent {
}
