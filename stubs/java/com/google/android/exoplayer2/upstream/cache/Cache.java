// Stand-in for ExoPlayer 2.8's Cache: whole cached files looked up by cache key (the uri string).
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface Cache {
    /** Returns the cached copy for the key, or null when there is none. */
    File getCachedFile(String key);
}
