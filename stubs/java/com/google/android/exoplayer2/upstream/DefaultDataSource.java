// Stand-in for ExoPlayer 2.8's DefaultDataSource: picks the source by uri scheme (file or none:
// local file; content: ContentResolver; anything else: the base source, e.g. HTTP).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class DefaultDataSource implements DataSource {
    private final Context context;
    private final DataSource baseDataSource;
    private DataSource current;

    public DefaultDataSource(Context context, DataSource baseDataSource) {
        this.context = context;
        this.baseDataSource = baseDataSource;
    }

    @Override
    public long open(Uri uri) throws IOException {
        // Opening again without close just replaces current and leaves it open; ExoPlayer's
        // DefaultDataSource fails a state check instead.
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            current = new FileDataSource();
        } else if ("content".equals(scheme)) {
            current = new InputStreamDataSource() {
                @Override
                protected InputStream openStream(Uri uri) throws IOException {
                    return context.getContentResolver().openInputStream(uri);
                }
            };
        } else {
            // Asset uris also land on the base source here; ExoPlayer's DefaultDataSource reads
            // them from the app's assets.
            current = baseDataSource;
        }
        return current.open(uri);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return current.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return current == null ? null : current.getUri();
    }

    @Override
    public void close() throws IOException {
        if (current != null) {
            current.close();
            current = null;
        }
    }
}
