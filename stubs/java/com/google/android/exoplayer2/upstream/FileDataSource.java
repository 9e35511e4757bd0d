// Stand-in for ExoPlayer 2.8's FileDataSource: reads a local file.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDataSource extends InputStreamDataSource {

    @Override
    protected InputStream openStream(Uri uri) throws IOException {
        // Errors stay plain IOExceptions; ExoPlayer wraps them in FileDataSourceException.
        File file = new File(uri.getPath());
        length = file.length();
        return new FileInputStream(file);
    }
}
