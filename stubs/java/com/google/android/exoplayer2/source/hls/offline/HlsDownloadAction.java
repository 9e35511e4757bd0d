// Stand-in for ExoPlayer 2.8's HlsDownloadAction: only its deserializer (type "hls") is used.
package com.google.android.exoplayer2.source.hls.offline;

import com.google.android.exoplayer2.offline.DownloadAction;

public final class HlsDownloadAction {
    public static final DownloadAction.Deserializer DESERIALIZER =
            new DownloadAction.Deserializer("hls", 0);

    private HlsDownloadAction() {
    }
}
