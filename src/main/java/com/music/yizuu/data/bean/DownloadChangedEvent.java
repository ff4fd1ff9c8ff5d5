package com.music.yizuu.data.bean;

/**
 * Posted on RxBus when the stored downloads change, so download lists reload.
 */
public class DownloadChangedEvent {
}
