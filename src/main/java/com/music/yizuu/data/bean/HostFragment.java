package com.music.yizuu.data.bean;

/**
 * A page (fragment) that a menu of one of its rows opens over; presenters are given it with the row.
 */
public interface HostFragment {
}
