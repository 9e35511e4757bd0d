// Stand-in for ExoPlayer 2.8's DownloadManager: holds its setup and listeners. It runs no
// downloads (the app queues none), so listeners get no events.
package com.google.android.exoplayer2.offline;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DownloadManager {

    public interface Listener {
    }

    private final DownloaderConstructorHelper constructorHelper;
    private final int maxSimultaneousDownloads;
    private final int minRetryCount;
    private final File actionFile;
    private final DownloadAction.Deserializer[] deserializers;
    private final List<Listener> listeners = new ArrayList<>();

    public DownloadManager(DownloaderConstructorHelper constructorHelper, int maxSimultaneousDownloads,
                           int minRetryCount, File actionFile, DownloadAction.Deserializer... deserializers) {
        this.constructorHelper = constructorHelper;
        this.maxSimultaneousDownloads = maxSimultaneousDownloads;
        this.minRetryCount = minRetryCount;
        // Only kept; ExoPlayer loads and saves pending actions in this file.
        this.actionFile = actionFile;
        this.deserializers = deserializers;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
