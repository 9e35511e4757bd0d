package in.nic.eci.cs.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;

import in.nic.eci.cs.R;
import in.nic.eci.cs.utils.ECIApp;

/**
 * Plays the media at the intent's uri (action com.google.android.exoplayer.monitor.action.VIEW,
 * sent for mp4 files by DetailsActivity and HelpAdapter) through ECIApp's data source factory.
 * The player lives from onStart to onStop.
 */
public class PlayerActivity extends AppCompatActivity {

    private PlayerView playerView;
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerView = findViewById(R.id.player_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DataSource.Factory dataSourceFactory = ((ECIApp) getApplication()).buildDataSourceFactory(null);
        // A new player on every onStart, because onStop released the previous one.
        player = new SimpleExoPlayer();
        playerView.setPlayer(player);
        // The media is the intent's data uri.
        player.prepare(new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(getIntent().getData()));
        // Playback starts as soon as enough media is buffered.
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detach the view first so it never holds a released player.
        playerView.setPlayer(null);
        player.release();
        // Nulled so the released player is not touched again; onStart builds another.
        player = null;
    }
}
