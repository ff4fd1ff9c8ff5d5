package com.shapps.mintubeapp.events;

/**
 * The mini player's state changed (posted on the bus).
 */
public class PlayerStateEvent {
}
