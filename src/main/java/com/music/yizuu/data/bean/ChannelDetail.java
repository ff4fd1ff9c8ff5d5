package com.music.yizuu.data.bean;

/**
 * A channel's details, as DetailView.showChannelDetail receives them; no caller reads a field of
 * them.
 */
public class ChannelDetail {
}
