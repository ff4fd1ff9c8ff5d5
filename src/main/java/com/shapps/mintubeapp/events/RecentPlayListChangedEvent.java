package com.shapps.mintubeapp.events;

/** Posted on the RxBus when the recently played list changed. */
public class RecentPlayListChangedEvent {
}
