// Stands for Glide (com.bumptech.glide.Glide, served) under its short obfuscated name b_2, with the
// request chain as the code calls it: c is with(context), b is load(url), a(g) is apply(options)
// and a(target) is into(target).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.g;
import com.bumptech.glide.request.target.Target;

public final class b_2 {
    private final RequestManager manager;
    private final RequestBuilder<Drawable> builder;

    private b_2(RequestManager manager, RequestBuilder<Drawable> builder) {
        this.manager = manager;
        this.builder = builder;
    }

    public static b_2 c(Context context) {
        return new b_2(Glide.with(context), null);
    }

    public b_2 b(String url) {
        return new b_2(manager, manager.load(url));
    }

    public b_2 a(g options) {
        return new b_2(manager, builder.apply(options));
    }

    public <Y extends Target<Drawable>> Y a(Y target) {
        return builder.into(target);
    }
}
