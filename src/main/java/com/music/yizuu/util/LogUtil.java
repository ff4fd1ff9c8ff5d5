package com.music.yizuu.util;

/**
 * Debug logging; the same as DebugLog, under the name most callers use.
 */
public class LogUtil extends DebugLog {
}
