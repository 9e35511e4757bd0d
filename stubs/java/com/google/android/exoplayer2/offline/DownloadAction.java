// Stand-in for ExoPlayer 2.8's DownloadAction: a download (or removal) request for one uri, read
// back from an action file by the deserializer registered for its type.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadAction {
    public final String type;
    public final int version;
    public final Uri uri;
    public final boolean isRemoveAction;
    public final byte[] data;

    protected DownloadAction(String type, int version, Uri uri, boolean isRemoveAction, byte[] data) {
        this.type = type;
        this.version = version;
        this.uri = uri;
        this.isRemoveAction = isRemoveAction;
        this.data = data;
    }

    /** Reads the type and version, then hands the rest to the matching deserializer. */
    public static DownloadAction deserializeFromStream(Deserializer[] deserializers, InputStream input)
            throws IOException {
        DataInputStream in = new DataInputStream(input);
        String type = in.readUTF();
        int version = in.readInt();
        for (Deserializer deserializer : deserializers) {
            if (type.equals(deserializer.type) && version <= deserializer.version) {
                return deserializer.readFromStream(version, in);
            }
        }
        throw new IOException("No deserializer for " + type + " v" + version);
    }

    /** Reads an action body: uri, remove flag, then length-prefixed custom data. */
    public static class Deserializer {
        public final String type;
        public final int version;

        public Deserializer(String type, int version) {
            this.type = type;
            this.version = version;
        }

        /**
         * ExoPlayer's Deserializer is abstract, and each action type reads its own format.
         */
        public DownloadAction readFromStream(int version, DataInputStream input) throws IOException {
            Uri uri = Uri.parse(input.readUTF());
            boolean isRemoveAction = input.readBoolean();
            byte[] data = new byte[input.readInt()];
            input.readFully(data);
            return new DownloadAction(type, version, uri, isRemoveAction, data);
        }
    }
}
