// Stand-in for the YouTube Android Player API (not served by the registries here): no video is
// fetched or shown; the stand-in player only keeps a play position that runs on with the clock.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The player area of a layout. initialize hands a stand-in player to the listener on the main
 * looper once the view is attached, as the real view does after its activity is shown.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(() -> listener.onInitializationSuccess(this, new StandInPlayer(), false));
    }

    /** Keeps the play position: from loadVideo's start it runs on with SystemClock.uptimeMillis. */
    private static class StandInPlayer implements YouTubePlayer {
        private int positionMillis;
        private long playingSince = -1;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // Nothing is drawn, so the style changes nothing.
        }

        @Override
        public void loadVideo(String videoId, int startTimeMillis) {
            positionMillis = startTimeMillis;
            playingSince = SystemClock.uptimeMillis();
        }

        @Override
        public int getCurrentTimeMillis() {
            if (playingSince < 0) {
                return positionMillis;
            }
            return positionMillis + (int) (SystemClock.uptimeMillis() - playingSince);
        }

        @Override
        public void pause() {
            positionMillis = getCurrentTimeMillis();
            playingSince = -1;
        }

        @Override
        public void release() {
            pause();
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            // The stand-in never changes fullscreen on its own, so the listener is never called.
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            // No video is shown, so there is nothing to enlarge.
        }
    }
}
