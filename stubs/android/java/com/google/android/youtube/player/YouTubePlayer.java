// Stand-in for the YouTube Android Player API (not served by the registries here): no video is
// fetched or shown; the stand-in player only keeps a play position that runs on with the clock.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    enum PlayerStyle {
        DEFAULT,
        CHROMELESS
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    void setPlayerStyle(PlayerStyle style);

    /** Starts playing the video from startTimeMillis. */
    void loadVideo(String videoId, int startTimeMillis);

    int getCurrentTimeMillis();

    void pause();

    void release();

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreen(boolean fullscreen);
}
