package com.selvitix.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.R;
import com.selvitix.adapter.SongLyricsAdapter;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.classstructure.TTVideosClass;
import com.selvitix.classstructure.TTWordClass;
import com.selvitix.googlespeech.SpeechService;
import com.selvitix.googlespeech.VoiceRecorder;
import com.selvitix.popup.PopupCallBackOneButton;
import com.selvitix.popup.PopupClass;
import com.selvitix.service.TTServiceClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class SongLyricsActivity extends AppBaseActivity {


    //region Required Field
    private TextView tv_item_no, tv_song_name, tv_artist, tv_song_type, tv_like, tv_dislike;
    private TTUserClass userClass;
    private RecyclerView recycler_lyrics_list;
    public Button btn_score;
    private Button btn_speak_english, btn_totalAttempt, btn_totalPoint, btn_totalPoints;
    private LinearLayout btn_dislike, btn_like;
    private CustomProgressDialog progressDialog;
    private ImageView iv_back;
    private SongLyricsAdapter songLyricsAdapter;
    private LinearLayoutManager layoutManager;
    private TTApplicationClass applicationObject;

    private ProgressBar pb_timeleft;


    private TTVideosClass videosClass = new TTVideosClass();
    private int lyricsPos = 0;

    private TextToSpeech textToSpeech;
    private String finalRecoededText = "";

    private String likeDislike = "";


    private MediaPlayer player;
    private int totalPoint = 0;
    private int noOfAttempt = 0;
    //endregion

    //region onCreate,onResume,onPause

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*Function for BroadCast recieve*/
        registerBaseActivityReceiver();
        /*Set up custom theme*/
        Utility.setUpcustomTheme(this);
        /*Set layout*/
        setContentView(R.layout.activity_song_lyrics);
        /*Get current user class object*/
        userClass = TTUserClass.getInstance();
        /*Create progress dialog object we call startservice for progress Dialog */
        progressDialog = new CustomProgressDialog(this);
        /*Set up current object*/
        applicationObject = (TTApplicationClass) getApplicationContext();
        /*get the video object*/
        videosClass = (TTVideosClass) getIntent().getExtras().getSerializable("videoObject");
        /*set 0 when start first time  TODO this is because save total point and attemp point with repsect to each sentence*/
        for (int iCount = 0; iCount < videosClass.getLyricsList().size(); iCount++) {
            /*set zero*/
            videosClass.getLyricsList().get(iCount).setPoint(0);
            /*set zero*/
            videosClass.getLyricsList().get(iCount).setTotalAttempt(0);
        }
        /*create MediaPlayer object*/
        player = MediaPlayer.create(this, R.raw.ding);
        /*calling a function for icint controls*/
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*set current activity to application object*/
        applicationObject.setCurrentActivity(this);
        // Initializing text to speech
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                // if status is not equal to TextToSpeech.ERROR
                // then set language of the text to speech engine.
                if (status != TextToSpeech.ERROR) {
                    // To Choose language of speech
                    textToSpeech.setLanguage(Locale.US);
                    // Speech plays at half the normal rate.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*Start service for save attempts and points*/
        startServiceForSaveAttemptPoint();
        /*remove current object from application object*/
        applicationObject.clearReferencesActivity(this);
        /*Stop the text to speech*/
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player was created in onCreate and is released only here.
        player.stop();
        player.reset();
        player.release();
        /*remove current object from application object*/
        applicationObject.clearReferencesActivity(this);
        /*Function for unregister receiver*/
        unRegisterBaseActivityReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("onStop...");
        // Stop Cloud Speech API
        if (mVoiceRecorder != null) {
            // Stopping the recorder here keeps the microphone free while the activity is not
            // visible.
            mVoiceRecorder.stop();
            mVoiceRecorder = null;
        }
        // The service is unbound even if it has not connected yet. onStart binds again, so bind
        // and unbind stay paired across start and stop.
        if (mSpeechService != null) {
            mSpeechService.removeListener(mSpeechServiceListener);
            mSpeechService = null;
        }
        unbindService(mServiceConnection);

    }

    @Override
    protected void onStart() {
        super.onStart();
        /*Start speech api to recognize the speech*/
        bindService(new Intent(this, SpeechService.class), mServiceConnection, BIND_AUTO_CREATE);
    }

    //endregion

    //region initialize required view and button
    private void initView() {
        /*init button and textView*/
        iv_back = findViewById(R.id.iv_back);
        btn_score = findViewById(R.id.btn_score);

        tv_item_no = findViewById(R.id.tv_item_no);
        tv_song_name = findViewById(R.id.tv_song_name);
        tv_artist = findViewById(R.id.tv_artist);
        tv_song_type = findViewById(R.id.tv_song_type);
        tv_like = findViewById(R.id.tv_like);
        tv_dislike = findViewById(R.id.tv_dislike);
        btn_speak_english = findViewById(R.id.btn_speak_english);

        btn_dislike = findViewById(R.id.btn_dislike);
        btn_like = findViewById(R.id.btn_like);

        btn_totalPoint = findViewById(R.id.btn_totalPoint);
        btn_totalAttempt = findViewById(R.id.btn_totalAttempt);
        btn_totalPoints = findViewById(R.id.btn_totalPoints);
        pb_timeleft = findViewById(R.id.pb_timeleft);
        /*set with respect to the songs*/
        tv_song_name.setText(videosClass.getVideoName());
        tv_artist.setText(videosClass.getArtistName());
        tv_item_no.setText(getIntent().getExtras().getString("pos"));
        // The like and dislike views are filled crosswise here, and the reply handler follows the
        // same pairing.
        tv_like.setText(videosClass.getDislikeCount());
        tv_dislike.setText(videosClass.getLikeCount());
        /*Set album type with respect to song*/
        if (videosClass.getAlbumTypeList().size() > 0) {
            tv_song_type.setText(videosClass.getAlbumTypeList().get(0));
        }
        /*Disable score button initially bcz i ot need to press any sentence */
        btn_score.setEnabled(false);
        /*Set Listener */
        setListener();
        /*Show the remaining time only when it is known*/
        if (!userClass.getPurchaseObject().getTimereamening().isEmpty()) {
            // The bar max is the remaining time truncated to whole seconds. For example, "90.75"
            // gives a max of 90 and the label "90.75".
            pb_timeleft.setMax((int) Float.parseFloat(userClass.getPurchaseObject().getTimereamening()));
            btn_totalPoints.setText(String.format("%.02f", Float.parseFloat(userClass.getPurchaseObject().getTimereamening())));
        }
        /*Call service for translate  */
        startServiceForTranslate();
        btn_speak_english.setOnClickListener(SpeakEnglishButtonAction);
        btn_dislike.setOnClickListener(DisLikeButtonAction);
        btn_like.setOnClickListener(LikeButtonAction);
        /*TODO add current videoId to MY playList*/
        startServiceForAddMyPlayList(videosClass.getVideoID());
        // When opened for "video", the video screen starts at once on top. This activity stays
        // below it with its translation request already sent.
        if (getIntent().getExtras().getString("callingFor").equalsIgnoreCase("video")) {
            Intent intent = new Intent(SongLyricsActivity.this, SongVideoActivity.class);
            intent.putExtra("VIDEO_ID", videosClass.getVideoMediaClass().getMediaURL());
            intent.putExtra("videoObject", videosClass);
            intent.putExtra("start_on", videosClass.getVideoStartTime());
            intent.putExtra("end_on", videosClass.getVideoEndTime());
            intent.putExtra("pos", getIntent().getExtras().getString("pos"));
            this.startActivity(intent);
            /*Set up the custom animatin when call new activity*/
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }
    //endregion

    //region setListener
    public void setListener() {
        /*set listener for back button*/
        iv_back.setOnClickListener(BackAction);
        /*set listener for score button*/
        btn_score.setOnClickListener(ScoreButtonAction);
    }
    //endregion

    //region Back button action
    @Override
    public void onBackPressed() {
        /*This is used when user press the back button from the device*/
        Intent intent = new Intent(this, LandingActivity.class);
        this.startActivity(intent);
        /*close all running activities*/
        closeAllActivities();
        /*set animation for new activity*/
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    View.OnClickListener BackAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The on-screen back icon does the same as the device back button.
            Intent intent = new Intent(SongLyricsActivity.this, LandingActivity.class);
            SongLyricsActivity.this.startActivity(intent);
            /*close all running activities*/
            SongLyricsActivity.this.closeAllActivities();
            /*set animation for new activity*/
            SongLyricsActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };
    //endregion

    //region play button cick listener
    public void speakEnglish(String text) {
        /*Function for play ading audio*/
        applicationObject.stopLoopMusics();
        /*check watwther music is playing or not*/
        if (!textToSpeech.isSpeaking()) {
            /*watter text as musis and use that to calculate time and deduct from remaining time*/
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            /*claculate time and deduct*/
            calculateSecondAndDeduct(text);
        }
    }

    View.OnClickListener SpeakEnglishButtonAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            /*Function for play ading audio*/
            if (!textToSpeech.isSpeaking()) {
                String finalText = "";
                // All lines are joined with a leading space each. For example, "Hi" and "Go" give
                // " Hi Go", which is 6 characters and 0.12 s.
                for (int iCount = 0; iCount < videosClass.getLyricsList().size(); iCount++) {
                    finalText = finalText + " " + videosClass.getLyricsList().get(iCount).getSongEnglishText();
                }
                /*watter text as musis and use that to calculate time and deduct from remaining time*/
                textToSpeech.speak(finalText, TextToSpeech.QUEUE_FLUSH, null);
                /*claculate time and deduct*/
                calculateSecondAndDeduct(finalText);
            }
        }
    };
    //endregion

    //region Setup LyricsAdapter
    private void setUpSongLyricsAdapter() {
        /*get the recyclerview object*/
        recycler_lyrics_list = findViewById(R.id.recycler_lyrics_list);
        /*craete object of layoutManager*/
        layoutManager = new LinearLayoutManager(this);
        /*create object of adapater*/
        songLyricsAdapter = new SongLyricsAdapter(this, videosClass.getLyricsList());
        /*set the initial parameter of recyclerview*/
        recycler_lyrics_list.setHasFixedSize(true);
        /*set the layoutManager*/
        recycler_lyrics_list.setLayoutManager(layoutManager);
        /*set the adapater*/
        recycler_lyrics_list.setAdapter(songLyricsAdapter);
    }
    //endregion


    //region speech to text
    private SpeechService mSpeechService;
    private VoiceRecorder mVoiceRecorder;


    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 1;
    private static final String FRAGMENT_MESSAGE_DIALOG = "message_dialog";

    public void startSpeaking(int pos) {
        /*stop the button click */
        applicationObject.stopLoopMusics();
        System.out.println("startSpeaking : " + pos);
        // Later final results are stored against this lyric index.
        lyricsPos = pos;
        // Clearing the text here keeps an earlier sentence's result from being appended to this
        // one.
        finalRecoededText = "";
        startSpeechService();
    }

    private void startSpeechService() {
        // Prepare Cloud Speech API
        // Check permission to access micro phone
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            // Start listening to voices
            startVoiceRecorder();


        } else {
            // When permission is missing, only the request is made here. Recording is not started
            // in this path.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_AUDIO_PERMISSION);
        }
    }

    private void showPermissionMessageDialog() {
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            mSpeechService = SpeechService.from(binder);
            mSpeechService.addListener(mSpeechServiceListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mSpeechService = null;
        }
    };


    private final SpeechService.Listener mSpeechServiceListener =
            new SpeechService.Listener() {
            /*SpeechService.Listener */
                @Override
                public void onSpeechRecognized(final String text, final boolean isFinal) {
                    if (isFinal && mVoiceRecorder != null) {
                        mVoiceRecorder.dismiss();
                    }
                    if (!TextUtils.isEmpty(text)) {
                        /*We build results in onSpeechRecognized*/
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Interim hypotheses are only logged. Only final text is stored,
                                // charged and scored.
                                if (!isFinal) {
                                    System.out.println("text : " + text);
                                } else {
                                    // Each final segment is appended after a space, so the result
                                    // always starts with a space. A sentence spoken in several
                                    // pieces builds up here until startSpeaking resets it.
                                    finalRecoededText = finalRecoededText + " " + text;
                                    System.out.println("onSpeechRecognizedComplete : " + finalRecoededText);
                                    // Results go to the lyric chosen in the last startSpeaking
                                    // call.
                                    videosClass.getLyricsList().get(lyricsPos).setSongResultText(finalRecoededText);
                                    songLyricsAdapter.notifyDataSetChanged();
                                    /*Set the red color bg when 1st time you press any sentence and then text will be changed to Score*/
                                    btn_score.setBackgroundResource(R.drawable.xml_button_bg_red);
                                    btn_score.setTextColor(Color.parseColor("#FFFFFF"));
                                    // Score becomes usable only after at least one sentence has a
                                    // final result.
                                    btn_score.setEnabled(true);
                                    /*calculate the used second and deduct it from remaing time*/
                                    calculateSecondAndDeduct(finalRecoededText);

                                    /*calculate the score functionality*/
                                    pointCalculation(lyricsPos, finalRecoededText);
                                }
                            }
                        });

                    }
                }

                /*SpeechService.Listener */
                @Override
                public void onSpeechRecognizedComplete() {
                    /*We build results */
                    Log.i("SpeechService", "API completed Response UI");
                    stopVoiceRecorder();
                }

            };

    private final VoiceRecorder.Callback mVoiceCallback = new VoiceRecorder.Callback() {

        @Override
        public void onVoiceStart() {
            System.out.println("mVoiceCallback : " + mSpeechService + " : " + mVoiceRecorder);
            // Recognition can start only when the service is bound and a recorder exists.
            // Otherwise this voice segment is not recognized.
            if (mSpeechService != null) {
                if (mVoiceRecorder != null) {
                    // The recognizer uses the recorder's own sample rate and a British English
                    // locale.
                    mSpeechService.startRecognizing(mVoiceRecorder.getSampleRate(), "en-GB");
                }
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
                mSpeechService.finishRecognizing();
            }
            System.out.println("onVoiceEnd...");
        }
    };


    private void startVoiceRecorder() {
        // Any running recorder is stopped first, so two never capture at once.
        if (mVoiceRecorder != null) {
            mVoiceRecorder.stop();
        }
        mVoiceRecorder = new VoiceRecorder(mVoiceCallback);
        mVoiceRecorder.start();
    }

    private void stopVoiceRecorder() {
        /*stop speech to text seriveice*/
        // Only the recorder of this recognition is stopped, not one a new tap has started since.
        final VoiceRecorder recorder = mVoiceRecorder;
        new Thread() {
            @Override
            public void run() {
                if (recorder != null) {
                    recorder.stopNow();
                    if (mVoiceRecorder == recorder) {
                        mVoiceRecorder = null;
                    }
                }
            }
        }.start();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    //endregion


    //region Like and dislike action
    View.OnClickListener LikeButtonAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // likeDislike records the last tapped action, so the reply handler knows which counter
            // to raise. A second tap before the reply changes it.
            likeDislike = "1";
            startServiceForLikeAction(videosClass.getVideoID(), likeDislike);
        }
    };
    View.OnClickListener DisLikeButtonAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            likeDislike = "0";
            startServiceForLikeAction(videosClass.getVideoID(), likeDislike);
        }
    };

    public void startServiceForLikeAction(String videoID, String likeDislikeValue) {
        /*start progrss Dialog*/
        progressDialog.showLoader();
        //service call
        new TTServiceClass(this, new Messenger(ResultLikeDislikeAction), new Messenger(ResultLikeDislikeErrorHandler)).sendLikeDislikeAction(videoID, likeDislikeValue, userClass.getUserId());
    }

    //region Handler Like and Dislike action
    protected Handler ResultLikeDislikeAction = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            /*TODO dismis progress dialog */
            progressDialog.dismissDialog();
            try {
                System.out.println("response : " + inputMessage);
                Bundle bundle = inputMessage.getData();
                // A reply without "status_flag" or a malformed result ends in the JSONException
                // catch with no popup.
                JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                /*json object responce paarse*/
                if (jsonObject.getBoolean("status_flag")) {
                    System.out.println("positive response : " + jsonObject.optString("message"));
                    if (likeDislike.equalsIgnoreCase("1")) {
                        System.out.println("positive : " + likeDislike);
                        System.out.println("video dislike : " + videosClass.getLikeCount());
                        // The count string must parse as a decimal int. Only JSONException is
                        // caught below.
                        int newLike = Integer.parseInt(videosClass.getLikeCount()) + 1;
                        System.out.println("like : " + newLike);
                        tv_dislike.setText(String.valueOf(newLike));
                        videosClass.setLikeCount(String.valueOf(newLike));
                    } else {
                        System.out.println("negative : " + likeDislike);
                        System.out.println("video dislike : " + videosClass.getDislikeCount());
                        int newDislike = Integer.parseInt(videosClass.getDislikeCount()) + 1;
                        System.out.println("dislike : " + newDislike);
                        tv_like.setText(String.valueOf(newDislike));
                        videosClass.setDislikeCount(String.valueOf(newDislike));
                    }
                } else {
                    System.out.println("negative response : No");
                    PopupClass.showPopupWithTitleMessageOneButton(SongLyricsActivity.this, "Ok", "", jsonObject.optString("message"), new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {
                            /*TODO something here*/
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    //endregion
    //endregion

    //region Translate service
    public void startServiceForTranslate() {
        /*start progrss Dialog*/
        progressDialog.showLoader();
        /*create jsonArray for translate */
        JSONArray jsonArray = new JSONArray();
        for (int iCount = 0; iCount < videosClass.getLyricsList().size(); iCount++) {
            try {
                // Lines are sent as a JSON array indexed by lyric position, so the translations
                // can be mapped back by the same index.
                jsonArray.put(iCount, videosClass.getLyricsList().get(iCount).getSongEnglishText());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /*convert json array into String*/
        String json_list = jsonArray.toString();
        //service call
        new TTServiceClass(this, new Messenger(ResultTranslateAction), new Messenger(ResultLikeDislikeErrorHandler)).translateTextAction("en", userClass.getSettingObject().getLanguageObject().getTwoDigitLHCode(), json_list);
    }

    //region Handler Translate Action
    protected Handler ResultTranslateAction = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            /*TODO dismis progress dialog */
            progressDialog.dismissDialog();
            try {
                System.out.println("response : " + inputMessage);
                Bundle bundle = inputMessage.getData();
                JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                /*json object responce paarse*/
                if (jsonObject.getBoolean("status_flag")) {
                    System.out.println("positive response : " + jsonObject.optString("message"));
                    /*get the jsonarray*/
                    JSONArray jsonArray = jsonObject.getJSONArray("translations");
                    String totalText = "";
                    /*get the litrics array*/
                    for (int iCount = 0; iCount < jsonArray.length(); iCount++) {
                        /*set tranlate text for meanings*/
                        videosClass.getLyricsList().get(iCount).setSongTranslateText(jsonArray.optString(iCount));
                        totalText = totalText + " " + jsonArray.optString(iCount);
                    }
                    /*Set up adapater*/
                    setUpSongLyricsAdapter();
                    System.out.println("totalText : " + totalText);

                    // Showing the translations is charged like spoken text, using the joined
                    // translated length.
                    calculateSecondAndDeduct(totalText);
                } else {
                    System.out.println("negative response : No");
                    PopupClass.showPopupWithTitleMessageOneButton(SongLyricsActivity.this, "Ok", "", jsonObject.optString("message"), new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {
                            /*TODO something here*/
                        }

                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    //endregion
    //endregion

    //region Common LykeDislike and Translate Error Handler
    protected Handler ResultLikeDislikeErrorHandler = new Handler() {
        // One error handler serves like/dislike, translate and playlist calls.
        String errorType = "";

        @Override
        public void handleMessage(Message inputMessage) {
            /*TODO dismis progress dialog */
            progressDialog.dismissDialog();
            /*if response fail*/
            if (inputMessage.getData().getString("error_msg") != null && !isFinishing()) {
                String errorMessage = inputMessage.getData().getString("error_msg");
                // An empty server message is replaced by the no-internet text.
                errorMessage = inputMessage.getData().getString("error_msg").isEmpty() ? getResources().getString(R.string.no_internet) : errorMessage;
                errorType = inputMessage.getData().getString("error_type");
                PopupClass.showPopupWithTitleMessageOneButton(SongLyricsActivity.this, "Ok", "", errorMessage, new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            }
        }
    };
    //endregion

    //region Score button action
    View.OnClickListener ScoreButtonAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            /*TODO check word in current sentence*/
            List<String> words = new ArrayList<String>();
            List<String> wordIds = new ArrayList<String>();
            /*check lyrics array*/
            for (int iCount = 0; iCount < videosClass.getLyricsList().size(); iCount++) {
                /*get index of word*/
                System.out.println("Row Text: " + videosClass.getLyricsList().get(iCount).getSongEnglishText());
                System.out.println("Result Text: " + videosClass.getLyricsList().get(iCount).getSongResultText());
                // Splitting on single spaces makes the first token empty, because stored results
                // start with a space. Word matching is exact and case-sensitive.
                List<String> leftWords = Arrays.asList(videosClass.getLyricsList().get(iCount).getSongResultText().split(" "));

                /*check with word class object list*/
                for (TTWordClass wordClass : videosClass.getLyricsList().get(iCount).getWordsList()) {
                    if (leftWords.contains(wordClass.getWord())) {
                        System.out.println(wordClass.getWord());
                        /*Add word*/
                        words.add(wordClass.getWord());
                        wordIds.add(wordClass.getId());
                    }
                }
            }
            /*remove duplicte entries*/
            words = removeDuplicates((ArrayList<String>) words);
            // Words and ids are de-duplicated separately, so the two lists stay index-aligned only
            // while equal words always carry equal ids.
            wordIds = removeDuplicates((ArrayList<String>) wordIds);
            System.out.println("Learn List: " + words);
            /*check the size of list to be dispaly*/
            if (words.size() > 0) {
                System.out.println("Learn List 1: " + words);
                /*goto score activity*/
                Intent intent = new Intent(SongLyricsActivity.this, ScoreActivity.class);
                intent.putExtra("wordObject", (ArrayList<String>) words);
                intent.putExtra("wordIDs", (ArrayList<String>) wordIds);
                /*set videosClass Object*/
                intent.putExtra("videoObject", videosClass);
                intent.putExtra("noOfAttempt", String.valueOf(noOfAttempt));
                intent.putExtra("itemNo", tv_item_no.getText().toString());
                SongLyricsActivity.this.startActivity(intent);
                /*Set up the custom animatin when call new activity*/
                SongLyricsActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                Toast.makeText(applicationObject, "no data", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //endregion

    //region remove dublicate entries
    public <T> ArrayList<T> removeDuplicates(ArrayList<T> list) {
        // LinkedHashSet keeps the first occurrence of each item in its original order. For
        // example, [b, a, b] becomes [b, a].
        Set<T> set = new LinkedHashSet<>();
        // Add the elements to set
        set.addAll(list);
        // Clear the list
        list.clear();
        // add the elements of set
        // with no duplicates to the list
        list.addAll(set);
        // return the list
        return list;
    }
    //endregion

    //region Service call Add MyPalyList

    public void startServiceForAddMyPlayList(String videoID) {
        /*service call*/
        new TTServiceClass(this, new Messenger(ResultLikeAddMyPlayList), new Messenger(ResultLikeDislikeErrorHandler)).addMyPlayListPostAction(userClass.getUserId(), videoID);
    }

    //region Handler MyPalylist Action
    protected Handler ResultLikeAddMyPlayList = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            try {
                System.out.println("response : " + inputMessage);
                Bundle bundle = inputMessage.getData();
                JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                /*json object responce paarse*/
                if (jsonObject.getBoolean("status_flag")) {
                    System.out.println("positive response : " + jsonObject.optString("message"));
                    // The video id is added locally and saved only after the server confirms. A
                    // repeat visit can add the same id again.
                    userClass.getMyPlaylistIDs().add(videosClass.getVideoID());
                    Utility.saveUserClass(SongLyricsActivity.this, userClass);
                } else {
                    System.out.println("negative response : No");
                    PopupClass.showPopupWithTitleMessageOneButton(SongLyricsActivity.this, "Ok", "", jsonObject.optString("message"), new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {
                            /*TODO something here*/
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    //endregion

    //endregion


    //region Calculate seond and duduct
/*deduct seconds from time remaing*/
    private void calculateSecondAndDeduct(String totalText) {
        if (!totalText.isEmpty()) {
            // The charge is 1 second per 50 characters of text, whatever the real audio length.
            // For example, 100 characters gives 2.0 s; with "120" remaining, the new value is
            // 118.0, shown as "118.00".
            float timeInSecond = totalText.length() / 50f;
            // An empty remaining-time string means the time is unknown. Nothing is charged then,
            // and the server is not called.
            if (!userClass.getPurchaseObject().getTimereamening().isEmpty()) {
                /*get total names*/
                float diffSecond = Float.parseFloat(userClass.getPurchaseObject().getTimereamening()) - timeInSecond;
                /*set timereamen*/
                userClass.getPurchaseObject().setTimereamening(String.valueOf(diffSecond));
                /*set user object*/
                Utility.saveUserClass(SongLyricsActivity.this, userClass);
                startServiceForDeductedTime(String.valueOf(timeInSecond));
                // The bar always moves by 5 per charge, however many seconds were taken.
                pb_timeleft.setProgress(pb_timeleft.getProgress() + 5);
                btn_totalPoints.setText(String.format("%.02f", diffSecond));
            }
        }
    }

    private void startServiceForDeductedTime(String value) {
        // Only failures come back here. No success messenger is given.
        new TTServiceClass(this, null, new Messenger(ResultErrorHandler)).deductedTimeAction(userClass.getUserId(), value);
    }

    //region Deducted time Error Handler
    protected Handler ResultErrorHandler = new Handler() {
        String errorType = "";

        @Override
        public void handleMessage(Message inputMessage) {
            /*TODO dismis progress dialog */
            progressDialog.dismissDialog();
            /*if response fail*/
            if (inputMessage.getData().getString("error_msg") != null && !isFinishing()) {
                String errorMessage = inputMessage.getData().getString("error_msg");
                errorMessage = inputMessage.getData().getString("error_msg").isEmpty() ? getResources().getString(R.string.no_internet) : errorMessage;
                errorType = inputMessage.getData().getString("error_type");
                PopupClass.showPopupWithTitleMessageOneButton(SongLyricsActivity.this, "Ok", "", errorMessage, new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            }
        }
    };
    //endregion

    //endregion

    //region Calculation for Total Point and attempt
    private static int LANGUAGE_RESULT_CODE = 121;


    /*play the ding sound when the recognized text matches the sentence*/
    private void pointCalculation(int pos, String finalRecoededText) {
        // Each final recognition is an attempt of its line and of the session.
        videosClass.getLyricsList().get(lyricsPos).setTotalAttempt(videosClass.getLyricsList().get(lyricsPos).getTotalAttempt() + 1);
        noOfAttempt++;
        // The whole sentence must match what was heard, ignoring only outer spaces and letter
        // case, so any punctuation in the lyric line blocks a match. The check uses the lyricsPos
        // field rather than the pos argument.
        if (videosClass.getLyricsList().get(lyricsPos).getSongEnglishText().trim().equalsIgnoreCase(finalRecoededText.trim())) {
            // The ding plays only while this sentence has under 5 points and at most 1 attempt,
            // this one included. The attempt bound is the tighter of the two nested checks.
            if (videosClass.getLyricsList().get(lyricsPos).getPoint() < 5 && videosClass.getLyricsList().get(lyricsPos).getTotalAttempt() < 3) {
                if (videosClass.getLyricsList().get(lyricsPos).getTotalAttempt() <= 1) {
                    player.start();
                }
            }
            // A matching line is a point of the line and of the session.
            videosClass.getLyricsList().get(lyricsPos).setPoint(videosClass.getLyricsList().get(lyricsPos).getPoint() + 1);
            totalPoint++;
        }
        btn_totalAttempt.setText(String.valueOf(noOfAttempt));
        btn_totalPoint.setText(String.valueOf(totalPoint));
    }
    //endregion

    //region Service For Save attempt and point
    private void startServiceForSaveAttemptPoint() {
        // The current attempt count and total points are sent as strings for this video.
        new TTServiceClass(this, null, null).saveTotalAttemptPointsAction(userClass.getUserId(), videosClass.getVideoID(), String.valueOf(noOfAttempt), String.valueOf(totalPoint));
    }

    //region Handler Save attempt and point Action
    protected Handler ResultSaveAttemptPointAction = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            progressDialog.dismissDialog();
            try {
                System.out.println("response : " + inputMessage);
                new JSONObject(inputMessage.getData().getString("result"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    //endregion

    //endregion
}
