// Stands for Glide's RequestOptions under its short obfuscated name request.g: e(width, height)
// is override(width, height).
package com.bumptech.glide.request;

public class g extends RequestOptions {
    public g e(int width, int height) {
        override(width, height);
        return this;
    }
}
