package com.music.yizuu.ui.adapter;

import android.view.View;

/**
 * Told when a row (or a view inside it) is tapped: its position, its item and the tapped view.
 */
public interface OnItemClickListener<T> {

    void onItemClick(int position, T data, View view);
}
