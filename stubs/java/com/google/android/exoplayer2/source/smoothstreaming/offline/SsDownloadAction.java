// Stand-in for ExoPlayer 2.8's SsDownloadAction: only its deserializer (type "ss") is used.
package com.google.android.exoplayer2.source.smoothstreaming.offline;

import com.google.android.exoplayer2.offline.DownloadAction;

public final class SsDownloadAction {
    public static final DownloadAction.Deserializer DESERIALIZER =
            new DownloadAction.Deserializer("ss", 0);

    private SsDownloadAction() {
    }
}
