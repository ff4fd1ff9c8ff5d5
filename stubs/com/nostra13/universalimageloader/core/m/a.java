// Stands for universal-image-loader's BitmapProcessor under its obfuscated name m.a: process()
// hands on to a().
package com.nostra13.universalimageloader.core.m;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public abstract class a implements BitmapProcessor {

    public abstract Bitmap a(Bitmap bitmap);

    @Override
    public Bitmap process(Bitmap bitmap) {
        return a(bitmap);
    }
}
