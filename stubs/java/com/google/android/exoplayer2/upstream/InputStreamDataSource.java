// Stand-in helper for the ExoPlayer 2.8 data sources (no counterpart in ExoPlayer): a DataSource
// that reads the InputStream its subclass opens.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

abstract class InputStreamDataSource implements DataSource {
    private Uri uri;
    private InputStream stream;
    /** Set by openStream when the length is known. */
    protected long length;

    protected abstract InputStream openStream(Uri uri) throws IOException;

    @Override
    public long open(Uri uri) throws IOException {
        this.uri = uri;
        length = -1;
        stream = openStream(uri);
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return stream.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }
}
