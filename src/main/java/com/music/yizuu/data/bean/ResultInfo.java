package com.music.yizuu.data.bean;

/**
 * A result as ResultView.showResultInfo receives it beside its key; no caller reads a field of it.
 */
public class ResultInfo {
}
