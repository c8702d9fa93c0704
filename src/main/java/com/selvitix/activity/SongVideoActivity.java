/*
 * Plays a YouTube clip given by VIDEO_ID, from start_on to end_on seconds taken from the intent,
 * then opens the lyrics screen. initializeVideo loads the clip at startTime and starts a
 * one-second loop that compares the play position with endTime. Passing endTime, leaving
 * fullscreen, the close button or back all open the lyrics screen, passing videoObject and pos
 * back. On pause the position is stored in startTime and the player released; on resume a new
 * player is built from that position. The player field is shared by the lifecycle methods and the
 * loop, which stops once the field no longer holds the player it started for.
 */
package com.selvitix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.selvitix.R;
import com.selvitix.service.ServiceConnector;

public class SongVideoActivity extends YouTubeBaseActivity {
private YouTubePlayerView youtube_player_view;

    /**
     * Static, so it is shared by every instance of this screen; null whenever no player is live.
     */
    private static YouTubePlayer player;

    private String videoID = "";
    /**
     * In milliseconds; onPause overwrites it with the current position so a resume continues from
     * there.
     */
    public int startTime = 0;
    // Without an end time the clip plays on until the user leaves it.
    public int endTime = Integer.MAX_VALUE;
    /**
     * Set on pause so that onResume rebuilds the player only after a pause, not on the first
     * start, which onCreate already handles.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_song_video);

        videoID = getIntent().getStringExtra("VIDEO_ID");
        youtube_player_view = findViewById(R.id.youtube_player_view);

        if (!getIntent().getExtras().getString("start_on").isEmpty()) {
            // Seconds become milliseconds: "45" gives 45000.
            startTime = (Integer.parseInt(getIntent().getExtras().getString("start_on"))) * 1000;
        }

        // For an "end_on" of "90", the clip is stopped once its position passes 90000 ms.
        if (!getIntent().getExtras().getString("end_on").isEmpty()) {
            // If "end_on" is empty, endTime stays at its maximum and the clip is not cut off.
            endTime = (Integer.parseInt(getIntent().getExtras().getString("end_on"))) * 1000;
        }
        initializeVideo();

        Button btn_close = findViewById(R.id.btn_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadLyricsPage();
            }
        });
    }

    @Override
    public void onResume() {
        // Releasing and clearing the player also stops the polling loop, which only reposts while
        // player is the one it was started for.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onResume();
        // The player released on pause is made again, and plays on from where it was.
        if (paused) {
            paused = false;
            initializeVideo();
        }
    }

    @Override
    public void onPause() {
        paused = true;
        if (player != null) {
            // The position is saved before release, because the released player can no longer
            // report it.
            startTime = player.getCurrentTimeMillis();
            player.release();
            player = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    private void initializeVideo() {
        youtube_player_view.initialize(ServiceConnector.YOUTUBE_API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

                // Starts playback at startTime milliseconds, which is 0 unless start_on or a pause
                // changed it.
                youTubePlayer.loadVideo(videoID, startTime);
                // Stored so the lifecycle methods can release this player and the polling loop can
                // tell it is still the current one.
                player = youTubePlayer;
                final Handler handler = new Handler();

                // Checks the play position every second and returns to the lyrics once the end time is passed
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Stops quietly without reposting if the player was cleared or made
                        // again on a resume, or the screen is finishing.
                        if (player == youTubePlayer && !SongVideoActivity.this.isFinishing()) {
                            // The clip keeps running up to and including endTime; with endTime at
                            // Integer.MAX_VALUE this branch is always taken.
                            if (player.getCurrentTimeMillis() <= endTime) {
                                System.out.println("Video Playing at " + player.getCurrentTimeMillis());


                                handler.postDelayed(this, 1000);

                            } else {
                                // Drops any pending repost before the player is paused, released
                                // and the lyrics screen opened.
                                handler.removeCallbacks(this);
                                System.out.println(" Reached " + endTime);
                                player.pause();
                                player.release();
                                reloadLyricsPage();
                            }
                        }
                    }

                }, 1000);

                // Replaces the DEFAULT style set above, leaving the player without its controls.
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                    @Override
                    public void onFullscreen(boolean b) {
                        //The player switched to fullscreen
                        if (b) {
                            youTubePlayer.setFullscreen(true);
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                        } else {
                            youTubePlayer.setFullscreen(false);
                            reloadLyricsPage();
                        }

                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                // A failed initialisation is only logged, and the screen stays open with no video.
                System.out.println("initialize failure for video play : " + youTubeInitializationResult);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the lyrics screen is started.
        super.onBackPressed();
        reloadLyricsPage();
    }

    private void reloadLyricsPage() {
        Intent intent = new Intent(SongVideoActivity.this, SongLyricsActivity.class);

        // Forwards videoObject and pos from the intent that opened this screen, and adds a fixed
        // callingFor extra.
        intent.putExtra("videoObject", getIntent().getExtras().getSerializable("videoObject"));
        intent.putExtra("pos", getIntent().getExtras().getString("pos"));
        intent.putExtra("callingFor", "callingFor");

        startActivity(intent);
    }
}
