/*
 * Score screen shown after a learning session. It reads the word list, the video, the word IDs,
 * the attempt count and the item number from the intent extras and displays them. A tapped word is
 * spoken through TextToSpeech. On opening, the learned word IDs are reported to the server, and a
 * successful reply updates the attempt count and the learned-word total on the shared user object
 * before saving it. The speech engine is created in initView, stopped in onPause and shut down in
 * onDestroy.
 */
package com.selvitix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.selvitix.R;
import com.selvitix.adapter.ScoreWordAdapter;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.classstructure.TTVideosClass;
import com.selvitix.popup.PopupCallBackOneButton;
import com.selvitix.popup.PopupClass;
import com.selvitix.service.TTServiceClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreActivity extends AppBaseActivity {

    private TTApplicationClass applicationObject;
    private TTUserClass userClass;
    private CustomProgressDialog progressDialog;

    private TextView tv_song_name, tv_artist, tv_song_type, tv_item_no;
    private Button btn_learn_again, btn_newWord, btn_totalAttempt, btn_menu;
    private GridView grid_wordList;
    private ScoreWordAdapter scoreWordAdapter;
    private ArrayList<String> wordList = new ArrayList<String>();
    private ArrayList<String> wordIDsList = new ArrayList<String>();
    private TTVideosClass videosClass = new TTVideosClass();
    /**
     * Replaced from the extras in onCreate, and Bundle.getString gives null there if the key is
     * absent.
     */
    private String noOfAttempt = "0";
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBaseActivityReceiver();
        Utility.setUpcustomTheme(ScoreActivity.this);
        setContentView(R.layout.activity_score);
        userClass = TTUserClass.getInstance();
        progressDialog = new CustomProgressDialog(ScoreActivity.this);
        applicationObject = (TTApplicationClass) ScoreActivity.this.getApplicationContext();

        // Every extra is required: the intent must carry extras, and wordList, wordIDsList and
        // videosClass are dereferenced later in initView.
        wordList = getIntent().getExtras().getStringArrayList("wordObject");
        videosClass = (TTVideosClass) getIntent().getExtras().getSerializable("videoObject");
        wordIDsList = getIntent().getExtras().getStringArrayList("wordIDs");
        noOfAttempt = getIntent().getExtras().getString("noOfAttempt");
        System.out.println("wodlist : " + wordList);
        initView();
    }

    private void initView() {
        tv_song_name = (TextView) findViewById(R.id.tv_song_name);
        tv_artist = (TextView) findViewById(R.id.tv_artist);
        tv_song_type = (TextView) findViewById(R.id.tv_song_type);
        tv_item_no = (TextView) findViewById(R.id.tv_item_no);

        btn_menu = (Button) findViewById(R.id.btn_menu);
        btn_learn_again = (Button) findViewById(R.id.btn_learn_again);

        btn_menu.setOnClickListener(MenuClickListener);
        btn_learn_again.setOnClickListener(LearnAgainClickListener);

        btn_newWord = (Button) findViewById(R.id.btn_newWord);
        btn_totalAttempt = (Button) findViewById(R.id.btn_totalAttempt);

        tv_song_name.setText(videosClass.getVideoName());
        tv_artist.setText(videosClass.getArtistName());
        tv_item_no.setText(getIntent().getExtras().getString("itemNo"));
        // Only the first album type is shown, and the label keeps its layout text when the list is
        // empty.
        if (videosClass.getAlbumTypeList().size() > 0) {
            tv_song_type.setText(videosClass.getAlbumTypeList().get(0));
        }
        // The count is turned into text by concatenation, e.g. 5 words show "5".
        btn_newWord.setText("" + wordList.size());
        btn_totalAttempt.setText(noOfAttempt);

        setUpWordGridAdapter();

        // No request is sent, and no loader is shown, when there are no word IDs. Otherwise the
        // IDs are joined inside brackets, e.g. "7" and "15" give "[7,15]".
        if (wordIDsList.size() > 0) {
            String wordID = "";
            for (int i = 0; i < wordIDsList.size(); i++) {
                if (wordID.isEmpty()) {
                    wordID = wordIDsList.get(i);
                } else {
                    wordID = wordID + "," + wordIDsList.get(i);
                }
            }
            startServiceForLearnWords("[" + wordID + "]");
        }

        // Setup finishes asynchronously: US English at half the normal rate is applied only when
        // initialisation did not report ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.US);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        applicationObject.startLoopMusic();
        applicationObject.setCurrentActivity(ScoreActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        applicationObject.clearReferencesActivity(ScoreActivity.this);
        // The speech engine stops speaking when the screen is left, and is released when the
        // screen is destroyed, so a word tapped after a return is still spoken.
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        applicationObject.clearReferencesActivity(ScoreActivity.this);
        unRegisterBaseActivityReceiver();
    }

    View.OnClickListener MenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // LandingActivity is started before closeAllActivities runs, so there is already a
            // screen to land on when the others close.
            startActivity(new Intent(ScoreActivity.this, LandingActivity.class));
            closeAllActivities();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };

    View.OnClickListener LearnAgainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Finishing returns to the screen that opened this one, so the user can practise the
            // same item again.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    };

    private void setUpWordGridAdapter() {
        grid_wordList = (GridView) findViewById(R.id.grid_wordList);
        scoreWordAdapter = new ScoreWordAdapter(ScoreActivity.this, wordList);
        grid_wordList.setAdapter(scoreWordAdapter);

        grid_wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made while a word is still being spoken are ignored. QUEUE_FLUSH would
                // otherwise cut off the word currently playing.
                if (!textToSpeech.isSpeaking()) {
                    textToSpeech.speak(wordList.get(position), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });
    }

    //  Service call for learned words
    protected Handler ResultLearnWordsAction = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissDialog();
            try {
                System.out.println("response : " + msg);
                JSONObject response = new JSONObject(msg.getData().getString("result"));

                // getBoolean throws JSONException when status_flag is missing or not a boolean;
                // the catch only prints it, so no popup appears.
                if (response.getBoolean("status_flag")) {
                    System.out.println("positive response : " + response.optString("message"));
                    // The attempt count from the extras replaces the stored total; it is not added
                    // to it.
                    userClass.setTotalAttempts(noOfAttempt);
                    if (!userClass.getTotalLearnedWords().isEmpty()) {
                        // The stored total is a string, so it is parsed, increased by the number
                        // of IDs and stored back, e.g. "20" plus 3 IDs gives "23". An empty total
                        // is left unchanged.
                        int totalLearnedWord = Integer.parseInt(userClass.getTotalLearnedWords());
                        totalLearnedWord = totalLearnedWord + wordIDsList.size();
                        userClass.setTotalLearnedWords(String.valueOf(totalLearnedWord));
                    }
                    // Persists the updated user object so the new totals are kept.
                    Utility.saveUserClass(ScoreActivity.this, userClass);
                } else {
                    System.out.println("negative response : No");
                    PopupClass.showPopupWithTitleMessageOneButton(ScoreActivity.this, "Ok", "", response.optString("message"), new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //  General error handler
    protected Handler ResultErrorHandler = new Handler() {
        String errorType = "";

        @Override
        public void handleMessage(Message msg) {

            // The loader is dismissed in every case, including when no popup follows.
            progressDialog.dismissDialog();

            // No popup appears when there is no error_msg or the activity is finishing. An empty
            // error_msg is replaced with the no-internet text.
            if (msg.getData().getString("error_msg") == null || isFinishing()) {
            } else {
                String errorMsg = msg.getData().getString("error_msg");
                if (msg.getData().getString("error_msg").isEmpty()) {
                    errorMsg = getResources().getString(R.string.no_internet);
                }
                errorType = msg.getData().getString("error_type");
                PopupClass.showPopupWithTitleMessageOneButton(ScoreActivity.this, "Ok", "", errorMsg, new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {
                    }
                });
            }
        }
    };

    /**
     * The ID string is sent as given, and initView passes it in the bracketed comma form. Either
     * ResultLearnWordsAction or ResultErrorHandler dismisses the loader.
     */
    public void startServiceForLearnWords(String wordIDs) {
        progressDialog.showLoader();
        new TTServiceClass(ScoreActivity.this, new Messenger(ResultLearnWordsAction), new Messenger(ResultErrorHandler))
                .learnWordsPostAction(userClass.getUserId(), videosClass.getVideoID(), wordIDs);
    }
}
