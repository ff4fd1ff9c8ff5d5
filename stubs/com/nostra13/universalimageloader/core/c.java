// Stands for universal-image-loader's DisplayImageOptions under its obfuscated name c (with its
// Builder as c.b): holds the real options built by the real builder.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class c {
    public final DisplayImageOptions options;

    c(DisplayImageOptions options) {
        this.options = options;
    }

    public static class b {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public b O(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        public b M(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        public b Q(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        public b t(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public b J(BitmapProcessor processor) {
            builder.postProcessor(processor);
            return this;
        }

        public b H(ImageScaleType scaleType) {
            builder.imageScaleType(scaleType);
            return this;
        }

        public c u() {
            return new c(builder.build());
        }
    }
}
