// Stand-in for ExoPlayer 2.8's PlayerView: the player's place in a layout; it renders nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private SimpleExoPlayer player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Only stored; ExoPlayer's PlayerView attaches video output and controls.
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }
}
