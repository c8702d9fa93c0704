// Stand-in for the YouTube Android Player API (not served by the registries here): no video is
// fetched or shown; the stand-in player only keeps a play position that runs on with the clock.
package com.google.android.youtube.player;

/** Why initialization failed; the stand-in never fails, so it has no values. */
public enum YouTubeInitializationResult {
}
