/*
 * Loads the download actions saved in a file once, when the tracker is built, and keeps one action
 * per uri in a map that isDownloaded answers from. Actions are replayed in file order, so a later
 * remove cancels an earlier add of the same uri. Nothing is written back to the file.
 */
package in.nic.eci.cs.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Keeps the download actions stored in the tracked actions file, by uri. A remove action drops
 * the uri again.
 */
public class DownloadTracker implements DownloadManager.Listener {

    private static final String TAG = "DownloadTracker";

    /**
     * Keyed by uri; a later add for the same uri replaces the earlier action.
     */
    private final HashMap<Uri, DownloadAction> trackedDownloadStates = new HashMap<>();

    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, File actionFile,
                           DownloadAction.Deserializer[] deserializers) {
        loadTrackedActions(actionFile, deserializers);
    }

    public boolean isDownloaded(Uri uri) {
        return trackedDownloadStates.containsKey(uri);
    }

    // File layout: format version, action count, then each action as written by its type.
    private void loadTrackedActions(File actionFile, DownloadAction.Deserializer[] deserializers) {
        // A missing file leaves the map empty, so isDownloaded is false for every uri.
        if (!actionFile.exists()) {
            return;
        }
        try (DataInputStream input = new DataInputStream(new FileInputStream(actionFile))) {
            // The version is read only to move the stream past it; its value is not compared.
            input.readInt();
            int count = input.readInt();
            for (int i = 0; i < count; i++) {
                DownloadAction action = DownloadAction.deserializeFromStream(deserializers, input);
                if (action.isRemoveAction) {
                    trackedDownloadStates.remove(action.uri);
                } else {
                    trackedDownloadStates.put(action.uri, action);
                }
            }
        } catch (IOException e) {
            // A read error stops the replay but keeps the actions read before it, so the map may
            // hold only part of the file.
            Log.e(TAG, "Failed to load tracked actions", e);
        }
    }
}
