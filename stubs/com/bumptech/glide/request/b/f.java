// Stands for Glide's request.transition.Transition under its short obfuscated name request.b.f.
package com.bumptech.glide.request.b;

import com.bumptech.glide.request.transition.Transition;

public interface f<R> extends Transition<R> {
}
