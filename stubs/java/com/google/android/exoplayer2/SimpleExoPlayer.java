// Stand-in for ExoPlayer 2.8's SimpleExoPlayer: renders nothing. prepare() loads the media
// through its DataSource on a worker thread; the state goes BUFFERING, then READY once the media
// was read through, or back to IDLE when loading fails. Playing = READY with playWhenReady.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;

public class SimpleExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    /**
     * ExoPlayer also has STATE_ENDED, which this stub never reaches.
     */
    public static final int STATE_READY = 3;

    private static final String TAG = "SimpleExoPlayer";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExtractorMediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;

    public void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
        playbackState = STATE_BUFFERING;
        new Thread(() -> {
            int state = load(mediaSource);
            mainHandler.post(() -> {
                if (!released && this.mediaSource == mediaSource) {
                    playbackState = state;
                }
            });
        }).start();
    }

    private static int load(ExtractorMediaSource mediaSource) {
        try {
            long bytes = mediaSource.load();
            Log.d(TAG, "Loaded " + bytes + " bytes from " + mediaSource.getUri());
            return STATE_READY;
        } catch (IOException e) {
            // Only logged here; ExoPlayer also reports the error to its listeners.
            Log.e(TAG, "Source error for " + mediaSource.getUri(), e);
            return STATE_IDLE;
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /** The prepared media's uri (stand-in only), or null before prepare. */
    public Uri getUri() {
        return mediaSource == null ? null : mediaSource.getUri();
    }

    public void release() {
        released = true;
        playbackState = STATE_IDLE;
    }
}
