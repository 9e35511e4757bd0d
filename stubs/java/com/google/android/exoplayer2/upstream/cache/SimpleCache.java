// Stand-in for ExoPlayer 2.8's SimpleCache: a directory holding one file per cache key.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import java.io.File;

public final class SimpleCache implements Cache {
    private final File cacheDir;

    public SimpleCache(File cacheDir, NoOpCacheEvictor evictor) {
        // The evictor goes unused here, while the real SimpleCache passes it every span added or
        // removed.
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    @Override
    public File getCachedFile(String key) {
        File file = new File(cacheDir, Uri.encode(key));
        return file.isFile() ? file : null;
    }
}
