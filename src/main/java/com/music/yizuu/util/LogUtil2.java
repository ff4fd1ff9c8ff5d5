package com.music.yizuu.util;

/**
 * Logging; the same as DebugLog, under the name some callers use.
 */
public class LogUtil2 extends DebugLog {
}
