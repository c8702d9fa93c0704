/*
 * Shows an intro screen that plays a bundled video with mute and close controls, above an image
 * slider with dot indicators that turns its own pages. onCreate sets the layout and calls
 * initView, which builds the slider before it starts the video. The MediaPlayer is stored only
 * once the video is prepared, so the mute button does nothing before that. A Timer thread posts a
 * page change to the ViewPager every 3 seconds, and onDestroy cancels it. Skip opens
 * WelcomeActivity in place of this screen, while close only finishes it.
 */
package com.selvitix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.selvitix.R;
import com.selvitix.adapter.SliderAdapter;
import com.selvitix.utility.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HowItWorkActivity extends AppBaseActivity {

    /*controls*/
    private VideoView videoView;
    private ImageView iv_mute, iv_close;
    /**
     * Stays null until onPrepared runs, which is why the mute handler checks it first.
     */
    private MediaPlayer bVideoViewMP;
    private MediaController mc;

    private ViewPager sViewPager;
    private LinearLayout sLinearLayout;
    private Button btn_skip;

    /*variable */
    private SliderAdapter adapter;
    /**
     * Holds one dot per adapter page, and only the dot of the current page shows the active
     * drawable.
     */
    private ImageView[] dots;
    private int dotsCount;
    /**
     * Must hold at least one image before setUpSliderAdapter runs, because that method sets
     * dots[0] and the timer wraps pages by this list's size.
     */
    private List<Integer> sImages = new ArrayList<>();
    /**
     * Created in setUpSliderAdapter and cancelled in onDestroy.
     */
    private Timer timer;

    View.OnClickListener ButtonSkipAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoWelcomeActivity();
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    View.OnTouchListener VideoOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            iv_close.setVisibility(View.GONE);
            iv_mute.setVisibility(View.GONE);
            // They come back when the media controller, shown for 3 s by the same touch, hides.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_close.setVisibility(View.VISIBLE);
                    iv_mute.setVisibility(View.VISIBLE);
                }
            }, 3000);
            // Returning false leaves the event unconsumed, so the VideoView's own touch handling
            // still runs.
            return false;
        }
    };


    MediaPlayer.OnCompletionListener VideoPlayCompleteListener = new MediaPlayer.OnCompletionListener() {
        // Not using any thing, if video play complete
        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    };

    View.OnClickListener MuteAudioOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            if (bVideoViewMP != null) {
                // The icon on iv_mute serves as the mute state: speaker_white means sound is on,
                // so a click silences both channels, and any other icon restores them to 0.75.
                if (Utility.checkImageResource(HowItWorkActivity.this, iv_mute, R.drawable.speaker_white) == true) {
                    bVideoViewMP.setVolume(0, 0);
                    iv_mute.setImageResource(R.drawable.speakeroff_white);
                } else {
                    bVideoViewMP.setVolume(0.75F, 0.75F);
                    iv_mute.setImageResource(R.drawable.speaker_white);
                }
            }
        }
    };

    View.OnClickListener CloseOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Stops playback if needed, then closes without opening another screen.
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            HowItWorkActivity.this.finish();
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterBaseActivityReceiver in onDestroy.
        registerBaseActivityReceiver();
        setContentView(R.layout.activity_how_it_work);
        Utility.setUpcustomTheme(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slider's timer thread would run on and keep this screen after it is closed.
        timer.cancel();
        unRegisterBaseActivityReceiver();
    }

    private void initView() {

        sLinearLayout = (LinearLayout) findViewById(R.id.li_circle_dot);
        btn_skip = (Button) findViewById(R.id.btn_skip);

        // Fills sImages and builds the slider before the video views are looked up.
        getSlideImages();


        btn_skip.setOnClickListener(ButtonSkipAction);

        videoView = (VideoView) findViewById(R.id.VideoView);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_mute = (ImageView) findViewById(R.id.iv_mute);


        // Points at the video bundled as a raw resource of this app's package.
        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.how_it_work);

        mc = new MediaController(this);

        videoView.setMediaController(mc);
        videoView.setVideoURI(videoUri);
        // Can be called before preparation finishes, because VideoView starts playing once it is
        // ready.
        videoView.start();

        videoView.setOnTouchListener(VideoOnTouchListener);
        iv_close.setOnClickListener(CloseOnclickListener);
        videoView.setOnCompletionListener(VideoPlayCompleteListener);
        iv_mute.setOnClickListener(MuteAudioOnclickListener);

        // The MediaPlayer exists only from here on, which is what lets the mute button work.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                bVideoViewMP = mediaPlayer; //store the MediaPlayer object
            }
        });
    }

    private void gotoWelcomeActivity() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        // finish() follows startActivity so Back does not return here, and
        // overridePendingTransition then sets the slide animation for the switch.
        startActivity(new Intent(HowItWorkActivity.this, WelcomeActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    private void getSlideImages() {
        // Three copies of one drawable give three pages and three dots.
        sImages.add(R.drawable.howitworks);
        sImages.add(R.drawable.howitworks);
        sImages.add(R.drawable.howitworks);

        setUpSliderAdapter();
    }

    private void setUpSliderAdapter() {
        sViewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new SliderAdapter(HowItWorkActivity.this, sImages);

        sViewPager.setAdapter(adapter);

        // The dot count follows the adapter, while the timer wraps by sImages.size(), so the two
        // are expected to match.
        dotsCount = adapter.getCount();
        dots = new ImageView[dotsCount];


        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(HowItWorkActivity.this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.xml_nonactive_dots));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // LayoutParams margins are in pixels, so this is 8 px on each side and not
            // density-scaled.
            params.setMargins(8, 0, 8, 0);
            sLinearLayout.addView(dots[i], params);
        }

        // The pager opens at page 0, so the first dot starts active.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.xml_active_dots));

        sViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Resets every dot, then marks the selected page, whose index i must be below
                // dotsCount.
                for (int j = 0; j < dotsCount; j++) {
                    dots[j].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.xml_nonactive_dots));
                }

                dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.xml_active_dots));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Advance the slider to the next page every 3 seconds
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's thread, so the page change is posted to the UI
                // thread where views may be changed.
                sViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // With 3 images, page 2 gives (2 + 1) % 3 = 0 and wraps back to the first
                        // page.
                        sViewPager.setCurrentItem((sViewPager.getCurrentItem() + 1) % sImages.size());
                    }
                });
            }
        };

        timer = new Timer(); // This will create a new Thread
        // The first advance comes after 3000 ms and each later one 3000 ms after the previous run.
        timer.schedule(timerTask, 3000, 3000);
    }
}
