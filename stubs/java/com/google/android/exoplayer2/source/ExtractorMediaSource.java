// Stand-in for ExoPlayer 2.8's ExtractorMediaSource: a progressive media file (e.g. mp4) at a
// uri, read through a DataSource from the given factory. Nothing is extracted or decoded.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    /** Reads the media through to its end (blocking); returns the number of bytes read. */
    public long load() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            dataSource.open(uri);
            byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                total += read;
            }
            return total;
        } finally {
            dataSource.close();
        }
    }
}
