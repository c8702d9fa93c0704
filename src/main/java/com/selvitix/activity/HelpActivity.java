/*
 * Shows help inside the drawer shell: a bundled video with close and mute overlays, plus a
 * three-page image slider that advances on its own. onCreate builds the drawer through super,
 * registers the base receiver, adds activity_help as the body, and then initView wires the slider
 * and the video. onResume registers this activity as the current one with the application object,
 * which the drawer menu reads so Help is not reopened; onPause and onDestroy clear that reference.
 * A Timer moves the slider every 3 s until onDestroy cancels it.
 */
package com.selvitix.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.selvitix.R;
import com.selvitix.adapter.SliderAdapter;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HelpActivity extends DrawerActivity {
    private TTUserClass userClass;

    private Button btn_skip;
    private TTApplicationClass applicationObject;
    private CustomProgressDialog progressDialog;
    private ViewPager sViewPager;
    private Timer timer;
    private LinearLayout sLinearLayout;
    private ImageView[] dots;
    private int dotsCount;
    private SliderAdapter adapter;
    private List<Integer> sImages = new ArrayList<>();
    private VideoView videoView;
    private MediaController mc;
    private ImageView iv_close, iv_mute;
    private MediaPlayer bVideoViewMP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterBaseActivityReceiver in onDestroy.
        registerBaseActivityReceiver();
        Utility.setUpcustomTheme(this);
        // This must follow super.onCreate, which binds li_body; it also fills the drawer menu.
        setBodyContentView(R.layout.activity_help);

        userClass = TTUserClass.getInstance();
        progressDialog = new CustomProgressDialog(this);
        applicationObject = (TTApplicationClass) getApplicationContext();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applicationObject.startLoopMusic();
        // Lets DrawerActivity's menu and back handling recognize Help as the screen showing.
        applicationObject.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the current-activity reference when the screen leaves the foreground; onResume
        // sets it again.
        applicationObject.clearReferencesActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        applicationObject.clearReferencesActivity(this);
        // The slider's timer thread would run on and keep this screen after it is closed.
        timer.cancel();
        unRegisterBaseActivityReceiver();
    }

    View.OnClickListener ButtonSkipAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            gotoWelcomeActivity();
        }
    };

    private void initView() {
        sLinearLayout = findViewById(R.id.li_circle_dot);
        // Builds the slider and its dots before the video is set up.
        getSlideImages();

        videoView = findViewById(R.id.VideoView);
        iv_close = findViewById(R.id.iv_close);
        iv_mute = findViewById(R.id.iv_mute);
        btn_skip = findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(ButtonSkipAction);
        // An android.resource URI pointing at the raw help_video resource packaged with the app.
        String path = "android.resource://" + getPackageName() + "/" + R.raw.help_video;
        Uri uri = Uri.parse(path);

        mc = new MediaController(this);
        videoView.setMediaController(mc);
        videoView.setVideoURI(uri);
        // Playback is requested at once, but the MediaPlayer handle used for muting is available
        // only after onPrepared fires.
        videoView.start();

        videoView.setOnTouchListener(VideoOnTouchListener);
        iv_close.setOnClickListener(CloseOnclickListener);
        videoView.setOnCompletionListener(VideoPlayCompleteListener);

        iv_mute.setOnClickListener(MuteAudioOnclickListener);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Kept for the mute button; it stays null until the video is prepared.
                bVideoViewMP = mediaPlayer;
            }
        });
    }

    View.OnTouchListener VideoOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            iv_close.setVisibility(View.GONE);
            iv_mute.setVisibility(View.GONE);

            // They come back when the media controller, shown for 3 s by the same touch, hides.
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    iv_close.setVisibility(View.VISIBLE);
                    iv_mute.setVisibility(View.VISIBLE);
                }
            }, 3000);
            // Returning false leaves the touch unconsumed, so the VideoView still handles it and
            // shows its media controller.
            return false;
        }
    };

    MediaPlayer.OnCompletionListener VideoPlayCompleteListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {

        }
    };

    View.OnClickListener MuteAudioOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap before the video is prepared does nothing.
            if (bVideoViewMP != null) {
                // The icon doubles as the state. If it currently shows speaker_white (sound on),
                // the tap mutes and swaps the icon; otherwise volume returns to 0.75 on both
                // channels.
                if (Utility.checkImageResource(HelpActivity.this, iv_mute, R.drawable.speaker_white)) {
                    bVideoViewMP.setVolume(0, 0);
                    iv_mute.setImageResource(R.drawable.speakeroff_white);
                } else {
                    bVideoViewMP.setVolume(0.75f, 0.75f);
                    iv_mute.setImageResource(R.drawable.speaker_white);
                }
            }
        }
    };


    View.OnClickListener CloseOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Close only finishes this screen, while Skip opens WelcomeActivity.
            if (videoView.isPlaying())
                videoView.stopPlayback();
            finish();
        }
    };

    /**
     * Stops any playback before leaving, then replaces this screen with WelcomeActivity.
     */
    private void gotoWelcomeActivity() {
        if (videoView.isPlaying())
            videoView.stopPlayback();
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    private void getSlideImages() {
        // The slider shows three pages, all with the same image.
        sImages.add(R.drawable.howitworks);
        sImages.add(R.drawable.howitworks);
        sImages.add(R.drawable.howitworks);
        setUpSliderAdapter();
    }

    private void setUpSliderAdapter() {
        sViewPager = findViewById(R.id.view_pager);
        adapter = new SliderAdapter(HelpActivity.this, sImages);
        sViewPager.setAdapter(adapter);

        // One dot is made for each page the adapter reports.
        dotsCount = adapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.xml_nonactive_dots));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            sLinearLayout.addView(dots[i], params);
        }

        // The first page starts as active, which needs at least one page.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.xml_active_dots));

        sViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every dot is reset to inactive, then only the selected page's dot is
                // highlighted.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.xml_nonactive_dots));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.xml_active_dots));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        final Runnable Update = new Runnable() {
            public void run() {
                // The TimerTask runs on the Timer's background thread, so the page change is
                // posted to the view's UI thread.
                sViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps after the last page: with 3 images, page 2 gives (2 + 1) % 3 = 0,
                        // back to the first.
                        sViewPager.setCurrentItem((sViewPager.getCurrentItem() + 1) % sImages.size());
                    }
                });
            }
        };

        TimerTask DoAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                Update.run();
            }
        };
        timer = new Timer();
        // The first advance comes after 3000 ms, then one every 3000 ms; onDestroy cancels the
        // timer.
        timer.schedule(DoAsynchronousTask, 3000, 3000);
    }



}
