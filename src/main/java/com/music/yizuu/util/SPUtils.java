package com.music.yizuu.util;

/**
 * Untyped settings; the same store as SharedPrefs (callers read with one and write with the other).
 */
public class SPUtils extends SharedPrefs {
}
