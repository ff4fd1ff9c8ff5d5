package com.shapps.mintubeapp.event;

/**
 * Posted on the bus when the recently played list changed, so lists showing it reload.
 */
public class RefreshEvent {
}
