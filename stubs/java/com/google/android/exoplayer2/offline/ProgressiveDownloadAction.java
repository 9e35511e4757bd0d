// Stand-in for ExoPlayer 2.8's ProgressiveDownloadAction: only its deserializer (type "progressive") is used.
package com.google.android.exoplayer2.offline;

public final class ProgressiveDownloadAction {
    public static final DownloadAction.Deserializer DESERIALIZER =
            new DownloadAction.Deserializer("progressive", 0);

    private ProgressiveDownloadAction() {
    }
}
