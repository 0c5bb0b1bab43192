// Stand-in for the YouTube Android Player API (not served by any registry): only the members
// that the app calls. See YouTubePlayerFragment.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void cueVideo(String videoId);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean buffering);

        void onSeekTo(int millis);
    }
}
