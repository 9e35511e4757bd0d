// Stand-in for ExoPlayer 2.8's DataSource: bytes read from a uri (the real open takes a DataSpec;
// this one takes the uri alone).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    /** Returns the length in bytes, or -1 when unknown. */
    long open(Uri uri) throws IOException;

    /** Returns the number of bytes read, or -1 at the end of the input. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    void close() throws IOException;
}
