// Stand-in for the YouTube Android Player API (not served by the registries here): no video is
// fetched or shown; the stand-in player only keeps a play position that runs on with the clock.
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity a YouTubePlayerView lives in. */
public class YouTubeBaseActivity extends Activity {
}
