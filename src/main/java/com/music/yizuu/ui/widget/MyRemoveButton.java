package com.music.yizuu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The floating download (collect) button over the web page; its picture tells whether the page
 * holds something to take.
 */
public class MyRemoveButton extends AppCompatImageView {

    public MyRemoveButton(Context context) {
        super(context);
    }

    public MyRemoveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectImage(int resId) {
        setImageResource(resId);
    }
}
