// Stand-in for ExoPlayer 2.8's DefaultHttpDataSource: a GET through HttpURLConnection; a non-2xx
// answer fails the open.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpDataSource extends InputStreamDataSource implements HttpDataSource {
    private final String userAgent;
    private HttpURLConnection connection;

    public DefaultHttpDataSource(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    protected InputStream openStream(Uri uri) throws IOException {
        // No connect or read timeout is set, so HttpURLConnection waits indefinitely; ExoPlayer
        // uses 8 seconds each.
        connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            connection.disconnect();
            connection = null;
            // Plain IOException; ExoPlayer throws InvalidResponseCodeException carrying the code.
            throw new IOException("HTTP " + code + " for " + uri);
        }
        length = connection.getContentLengthLong();
        return connection.getInputStream();
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
