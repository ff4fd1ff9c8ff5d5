package com.music.yizuu.data.bean;

/**
 * The answer InfoView.showResult receives; no caller reads a field of it.
 */
public class InfoResponse {
}
