package com.music.yizuu.ui.widget;

import android.text.TextWatcher;

/**
 * A text watcher a screen implements to follow what is typed in a search box.
 */
public interface SimpleTextWatcher extends TextWatcher {
}
