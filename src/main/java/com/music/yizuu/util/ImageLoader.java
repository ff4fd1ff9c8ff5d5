/*
 * Loads pictures into image views through Glide from a url, a file, a bitmap or a resource id.
 * Most public methods are aliases that delegate to a few base loaders. The placeholder variants
 * show the given drawable while loading and again on failure. The blur variants pass their request
 * through blurred, which adds the Blur transformation before into starts the load.
 */
package com.music.yizuu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;
import java.security.MessageDigest;

/**
 * Loads pictures into views (through Glide), with a placeholder shown while loading and on error.
 */
public class ImageLoader {

    public static void load(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, ImageView view, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadFile(Context context, ImageView view, File file, int placeholder) {
        Glide.with(context).load(file).placeholder(placeholder).error(placeholder).into(view);
    }

    /**
     * Takes the context from the view itself, so a caller holding only the view can load into it.
     */
    public static void load(ImageView view, String url, int placeholder) {
        load(view.getContext(), view, url, placeholder);
    }

    public static void load(ImageView view, Bitmap bitmap, int placeholder) {
        displayBitmap(view.getContext(), view, bitmap, placeholder);
    }

    public static void loadCover(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loadCover(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void loadBlurred(Context context, ImageView view, String url) {
        loadBlurCover(context, view, url);
    }

    public static void loadBlur(Context context, ImageView view, String url) {
        loadBlurCover(context, view, url);
    }

    /**
     * Same request as the plain url load, with no placeholder and with Blur added through blurred.
     */
    public static void loadBlurCover(Context context, ImageView view, String url) {
        blurred(Glide.with(context).load(url)).into(view);
    }

    public static void loadPortrait(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loadImage(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    public static void loadUrl(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void loadDrawable(Context context, ImageView view, int resId) {
        loadResource(context, view, resId);
    }

    public static void loadRes(Context context, ImageView view, int resId) {
        loadResource(context, view, resId);
    }

    public static void display(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadGridCover(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loadWithPlaceholder(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void displayImage(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void displayBitmap(Context context, ImageView view, Bitmap bitmap, int placeholder) {
        Glide.with(context).load(bitmap).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadUrl(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loadBitmap(Context context, ImageView view, Bitmap bitmap, int placeholder) {
        displayBitmap(context, view, bitmap, placeholder);
    }

    public static void loadResource(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    /**
     * Placeholder and error drawables are set before blurred, and Glide applies the transformation
     * only to the loaded file, so those drawables show unblurred.
     */
    public static void loadBlurImage(Context context, ImageView view, File file, int placeholder) {
        blurred(Glide.with(context).load(file).placeholder(placeholder).error(placeholder)).into(view);
    }

    public static void loadBlurPlaceholder(Context context, ImageView view, int resId) {
        blurred(Glide.with(context).load(resId)).into(view);
    }

    /**
     * Generic over the resource type, so the same helper wraps url, file, bitmap and resource
     * requests alike.
     */
    private static <T> RequestBuilder<T> blurred(RequestBuilder<T> request) {
        return request.transform(new Blur());
    }

    /**
     * A cheap blur: the picture shrunk to an eighth and drawn back at full size, filtered.
     */
    private static class Blur extends BitmapTransformation {
        /**
         * Bytes that identify this transformation in Glide's disk cache key; changing the string
         * makes previously cached blurred images miss the cache.
         */
        private static final byte[] ID = "com.music.yizuu.util.ImageLoader.Blur".getBytes();

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Each side becomes one eighth, but at least 1 px, because createScaledBitmap rejects
            // a zero size; an 800×600 picture becomes 100×75, and a 5 px wide one becomes 1 px
            // wide instead of 0.
            int w = Math.max(1, toTransform.getWidth() / 8);
            int h = Math.max(1, toTransform.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            // Scaling back up with filtering spreads each small pixel over about 8×8 output
            // pixels, which produces the blur; a requested size that is not positive falls back to
            // the source's own width or height.
            return Bitmap.createScaledBitmap(small, outWidth > 0 ? outWidth : toTransform.getWidth(),
                    outHeight > 0 ? outHeight : toTransform.getHeight(), true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID);
        }

        @Override
        public boolean equals(Object o) {
            // Any Blur equals any other, so loads of the same image with this transformation share
            // Glide's cached results.
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            // The same value for every instance, which keeps it consistent with equals.
            return ID.length;
        }
    }
}
