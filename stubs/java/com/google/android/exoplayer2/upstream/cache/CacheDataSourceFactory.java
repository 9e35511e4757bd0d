// Stand-in for ExoPlayer 2.8's CacheDataSourceFactory: read-only CacheDataSources.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
    private final Cache cache;
    private final DataSource.Factory upstreamFactory;
    private final DataSource.Factory cacheReadDataSourceFactory;
    private final int flags;

    /**
     * cacheWriteDataSinkFactory (a DataSink.Factory) and eventListener are taken as Object: the
     * app passes null for both, and a read-only cache needs neither.
     */
    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory,
                                  DataSource.Factory cacheReadDataSourceFactory,
                                  Object cacheWriteDataSinkFactory, int flags, Object eventListener) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.cacheReadDataSourceFactory = cacheReadDataSourceFactory;
        this.flags = flags;
    }

    @Override
    public DataSource createDataSource() {
        return new CacheDataSource(cache, upstreamFactory.createDataSource(),
                cacheReadDataSourceFactory.createDataSource(), flags);
    }
}
