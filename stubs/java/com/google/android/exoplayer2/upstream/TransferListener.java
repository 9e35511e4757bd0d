// Stand-in for ExoPlayer 2.8's TransferListener: the app only ever passes null, so no callbacks
// are declared.
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
