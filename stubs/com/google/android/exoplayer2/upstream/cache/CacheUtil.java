// Stands for ExoPlayer's CacheUtil of the older releases the code was written for (only 2.14.2 is
// served, where it is gone): the default cache key and the count of cached bytes, handed on to
// 2.14.2's CacheKeyFactory.DEFAULT and Cache.getCachedBytes.
package com.google.android.exoplayer2.upstream.cache;

import android.util.Pair;

import com.google.android.exoplayer2.upstream.DataSpec;

public final class CacheUtil {
    public static final CacheKeyFactory DEFAULT_CACHE_KEY_FACTORY = CacheKeyFactory.DEFAULT;

    /**
     * The requested length and the bytes of it that are cached.
     */
    public static Pair<Long, Long> getCached(DataSpec dataSpec, Cache cache, CacheKeyFactory cacheKeyFactory) {
        String key = cacheKeyFactory.buildCacheKey(dataSpec);
        long cached = cache.getCachedBytes(key, dataSpec.position, dataSpec.length);
        return Pair.create(dataSpec.length, cached);
    }
}
