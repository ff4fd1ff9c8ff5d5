package com.music.yizuu.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose three calls do nothing, so a caller overrides only the ones it needs; a
 * screen may also implement it to follow what is typed in a search box.
 */
public interface SimpleTextWatcher extends TextWatcher {

    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
        onBeforeChanged(s, start, count, after);
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
        onChanged(s, start, before, count);
    }

    @Override
    default void afterTextChanged(Editable s) {
        onAfterChanged(s);
    }

    // The same three calls under the names some screens override.
    default void onBeforeChanged(CharSequence s, int start, int count, int after) {
    }

    default void onChanged(CharSequence s, int start, int before, int count) {
    }

    default void onAfterChanged(Editable s) {
    }
}
