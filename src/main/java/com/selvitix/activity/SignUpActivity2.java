/*
 * Asks a spoken yes/no question and turns the answer into the text "Yes" or "No". onStart binds to
 * SpeechService and onStop unbinds it, while the connection callback registers
 * mSpeechServiceListener. A mic tap checks the record permission, starts a VoiceRecorder and plays
 * a 3-second animation that ends by showing Continue. Recorder callbacks stream audio into the
 * service. Final transcripts are appended to finalRecoededText on the UI thread. When the service
 * reports completion, stopVoiceRecorder shuts down the recorder and fills the answer field.
 * Continue passes on the three extras received from SignUpActivity1.
 */
package com.selvitix.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.selvitix.R;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.googlespeech.SpeechService;
import com.selvitix.googlespeech.VoiceRecorder;
import com.selvitix.utility.Utility;

public class SignUpActivity2 extends AppBaseActivity {

    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 1;
    private static final String FRAGMENT_MESSAGE_DIALOG = "message_dialog";
    private static int LANGUAGE_RESULT_CODE = 121;
    private TTApplicationClass applicationObject;
    private ImageView iv_back, iv_mic, iv_recording;
    private LinearLayout li_mic;
    private Button btn_continue;
    private EditText et_answer;
    private TextView tv_speech_status;
    /**
     * Collects only final transcripts, each with a leading space. It is never cleared while this
     * activity lives, so results from later mic taps are added to earlier ones.
     */
    private String finalRecoededText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, matching this registration.
        registerBaseActivityReceiver();
        Utility.setUpcustomTheme(this);
        setContentView(R.layout.activity_sign_up2);
        applicationObject = (TTApplicationClass) getApplicationContext();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applicationObject.startLoopMusic();
        applicationObject.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        applicationObject.clearReferencesActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        applicationObject.clearReferencesActivity(this);
        unRegisterBaseActivityReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("onStop...");
        // The recorder is stopped and dropped before the service reference is cleared, so no
        // further onVoice calls reach the service.
        if (mVoiceRecorder != null) {
            mVoiceRecorder.stop();
            mVoiceRecorder = null;
        }
        if (mSpeechService != null) {
            // The listener is removed before the reference is nulled, so the service keeps no
            // callback into this activity after it stops.
            mSpeechService.removeListener(mSpeechServiceListener);
            mSpeechService = null;
        }
        // Unbound even if the service has not connected yet, so each onStart's binding ends here.
        unbindService(mServiceConnection);
    }

    @Override
    protected void onStart() {
        super.onStart();

        final Intent intent = new Intent(this, SpeechService.class);
        // BIND_AUTO_CREATE creates the service if needed. mSpeechService stays null until
        // onServiceConnected runs, and every use of it checks for null.
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_mic = (ImageView) findViewById(R.id.iv_mic);
        iv_recording = (ImageView) findViewById(R.id.iv_recording);
        li_mic = (LinearLayout) findViewById(R.id.li_mic);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        et_answer = (EditText) findViewById(R.id.et_answer);
        tv_speech_status = (TextView) findViewById(R.id.tv_speech_status);

        iv_back.setOnClickListener(BackAction);
        iv_mic.setOnClickListener(MicAction);
        btn_continue.setOnClickListener(ContinueButtonClickListener);
    }

    private void startSpeechService() {
        // Recording starts only if RECORD_AUDIO is already granted when the mic is tapped.
        // Otherwise this call only raises the permission request and does not start the recorder.
        if (ActivityCompat.checkSelfPermission(SignUpActivity2.this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            startVoiceRecorder();
        } else {
            ActivityCompat.requestPermissions(SignUpActivity2.this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_AUDIO_PERMISSION);
        }
    }

    private void stopVoiceRecorder() {

        // Stop the recorder off the UI thread
        new Thread() {
            public void run() {
                // The null check and clearing happen on this worker thread, while other paths such
                // as onStop also null the same field.
                if (mVoiceRecorder != null) {
                    mVoiceRecorder.stopNow();
                    mVoiceRecorder = null;
                }
            }
        }.start();

        // Runs on the UI thread because it touches views and reads finalRecoededText, which is
        // written only from UI-thread runnables.
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Clears FLAG_NOT_TOUCHABLE so the window takes touches again. viewTouchDisable
                // sets the same flag.
                viewTouchEnable();
                tv_speech_status.setVisibility(View.VISIBLE);
                // This is a substring test on the joined final text, in any case. " yes please"
                // gives Yes, " Yes" gives Yes, and " yesterday" gives Yes.
                if(finalRecoededText.toLowerCase().contains("yes"))
                {
                    et_answer.setText("Yes");
                    tv_speech_status.setText("WONDERFUL! Let's proceed.");
                }
                else
                {
                    et_answer.setText("No");
                    tv_speech_status.setText("TOK TOK will show you how.");
                }
            }
        });
    }

    private void startVoiceRecorder() {
        // Any previous recorder is stopped before its reference is replaced.
        if (mVoiceRecorder != null) {
            mVoiceRecorder.stop();
        }
        mVoiceRecorder = new VoiceRecorder(mVoiceCallback);
        mVoiceRecorder.start();
    }

    View.OnClickListener BackAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };

    View.OnClickListener ContinueButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            Intent i = new Intent(SignUpActivity2.this,SignUpActivity3.class);
            // Reads the extras SignUpActivity1 put under these keys. getExtras is dereferenced
            // directly, so this screen expects to be started with those extras.
            i.putExtra("country",getIntent().getExtras().getString("country"));
            i.putExtra("first_lang",getIntent().getExtras().getString("first_lang"));
            i.putExtra("speech_gender",getIntent().getExtras().getString("speech_gender"));
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    };

    View.OnClickListener MicAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The animation and the 3000 ms timer below start whether or not recording actually
            // begins.
            startSpeechService();
            iv_recording.setVisibility(View.VISIBLE);
            li_mic.setVisibility(View.GONE);
            // Seven frames at 100 ms each make a 700 ms cycle. setOneShot(false) repeats it until
            // the delayed runnable stops it.
            final AnimationDrawable anim = new AnimationDrawable();
            anim.addFrame(getResources().getDrawable(R.drawable.recording_animate1), 100);
            anim.addFrame(getResources().getDrawable(R.drawable.recording_animate2), 100);
            anim.addFrame(getResources().getDrawable(R.drawable.recording_animate3), 100);
            anim.addFrame(getResources().getDrawable(R.drawable.recording_animate4), 100);
            anim.addFrame(getResources().getDrawable(R.drawable.recording_animate5), 100);
            anim.addFrame(getResources().getDrawable(R.drawable.recording_animate6), 100);
            anim.addFrame(getResources().getDrawable(R.drawable.recording_animate7), 100);

            iv_recording.setImageDrawable(anim);
            anim.setOneShot(false);
            anim.start();

            Runnable runnable = new Runnable() {
                public void run() {
                    anim.stop();
                    iv_recording.setVisibility(View.GONE);
                    btn_continue.setVisibility(View.VISIBLE);
                }
            };

            Handler handler = new Handler();
            // A Handler created in this click callback posts to the main thread. After 3000 ms the
            // animation stops and Continue appears, whether or not recognition has finished.
            handler.postDelayed(runnable, 3000);
        }
    };

    private void viewTouchEnable() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void viewTouchDisable() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Audio from the recorder is forwarded to the service only while both references are set.
     * Frames that arrive while mSpeechService is null are dropped.
     */
    private final VoiceRecorder.Callback mVoiceCallback = new VoiceRecorder.Callback() {

        @Override
        public void onVoiceStart() {
            System.out.println("mVoiceCallback : " + mSpeechService + " : " + mVoiceRecorder);
            if (mSpeechService != null && mVoiceRecorder != null) {
                // The recognition language is fixed to "en-GB", and the sample rate is taken from
                // the recorder that produced the audio.
                mSpeechService.startRecognizing(mVoiceRecorder.getSampleRate(), "en-GB");
            }
        }

        @Override
        public void onVoice(byte[] data, int size) {
            if (mSpeechService != null) {
                mSpeechService.recognize(data, size);
            }
        }

        @Override
        public void onVoiceEnd() {
            if (mSpeechService != null) {
                // Ends the current recognition stream. The service's onSpeechRecognizedComplete
                // callback, which leads to stopVoiceRecorder, is the step that fills the answer
                // field.
                mSpeechService.finishRecognizing();
            }
            System.out.println("onVoiceEnd...");
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            // Converts the binder into the service instance and registers the listener. onStop
            // removes the listener again before the unbind.
            mSpeechService = SpeechService.from(binder);
            mSpeechService.addListener(mSpeechServiceListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mSpeechService = null;
        }

    };

    private void showPermissionMessageDialog() {
    }

    private SpeechService mSpeechService;
    private final SpeechService.Listener mSpeechServiceListener =
            new SpeechService.Listener() {
                @Override
                public void onSpeechRecognized(final String text, final boolean isFinal) {
                    // On a final result the recorder's dismiss is called right away on the
                    // callback's thread, before the empty-text check.
                    if (isFinal && mVoiceRecorder != null) {
                        mVoiceRecorder.dismiss();

                    }

                    // Empty or null transcripts are skipped, so they add nothing to
                    // finalRecoededText.
                    if (!TextUtils.isEmpty(text)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinal) {
                                    System.out.println("text : " + text);
                                } else {
                                    // Appending keeps earlier finals. For example, finals "no"
                                    // then "yes" give " no yes", which stopVoiceRecorder maps to
                                    // "Yes".
                                    finalRecoededText = finalRecoededText + " " + text;
                                    System.out.println("onSpeechRecognizedComplete : " + finalRecoededText);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onSpeechRecognizedComplete() {
                    Log.i("SpeechService", "API completed Response UI");
                    // Completion is the only trigger for stopVoiceRecorder in this activity, so
                    // the answer field and status text change only after the service reports
                    // completion.
                    stopVoiceRecorder();
                }
            };

    private VoiceRecorder mVoiceRecorder;
}
