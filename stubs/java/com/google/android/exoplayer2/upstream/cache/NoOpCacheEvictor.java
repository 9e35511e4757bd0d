// Stand-in for ExoPlayer 2.8's NoOpCacheEvictor: the cache keeps everything.
package com.google.android.exoplayer2.upstream.cache;

/**
 * Empty here, while the real class implements CacheEvictor.
 */
public final class NoOpCacheEvictor {
}
