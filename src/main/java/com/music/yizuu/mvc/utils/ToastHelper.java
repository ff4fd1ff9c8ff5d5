package com.music.yizuu.mvc.utils;

import com.music.yizuu.core.task.ToastUtils;

/**
 * The shared toast (ToastUtils) under the name some screens use.
 */
public class ToastHelper extends ToastUtils {
}
