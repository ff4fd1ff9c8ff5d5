package com.music.yizuu.data.bean;

/** A search history entry as a hot tag listener receives it. */
public class SearchHistoryItem {
}
