package com.music.yizuu.ui.adapter;

import android.view.View;

/**
 * Row clicks an adapter hands to its screen: a click on the row, or on a control inside it.
 * A screen overrides the one it handles.
 */
public interface ItemClickListener<T> {

    default void onItemClick(int position, T data, View view) {
    }

    default void onItemChildClick(int position, T data, View view) {
    }

    default void onChildClick(int position, T data, View view) {
    }
}
