// Stands for Glide's request.target.CustomTarget under its short obfuscated name request.a.e: the
// loaded resource is handed on to onResourceReady with the transition type f.
package com.bumptech.glide.request.a;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.b.f;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class e<Z> extends CustomTarget<Z> {

    public abstract void onResourceReady(@NonNull Z resource, @Nullable f<? super Z> transition);

    @Override
    public final void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        onResourceReady(resource, (f<? super Z>) null);
    }
}
