// Stand-in for ExoPlayer 2.8's CacheDataSource (read-only): reads the cached copy of a uri when
// the cache has one, else the upstream source.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.IOException;

public final class CacheDataSource implements DataSource {
    /** A failing cache read falls back to upstream instead of failing the open. */
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;

    private final Cache cache;
    private final DataSource upstream;
    private final DataSource cacheReadDataSource;
    private final int flags;
    private DataSource current;
    private Uri uri;

    public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheReadDataSource, int flags) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadDataSource = cacheReadDataSource;
        this.flags = flags;
    }

    @Override
    public long open(Uri uri) throws IOException {
        this.uri = uri;
        // Only whole files are looked up; ExoPlayer reads cached spans and fills gaps from
        // upstream.
        File cached = cache.getCachedFile(uri.toString());
        if (cached != null) {
            try {
                current = cacheReadDataSource;
                return current.open(Uri.fromFile(cached));
            } catch (IOException e) {
                if ((flags & FLAG_IGNORE_CACHE_ON_ERROR) == 0) {
                    throw e;
                }
            }
        }
        current = upstream;
        return current.open(uri);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return current.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (current != null) {
            current.close();
            current = null;
        }
    }
}
