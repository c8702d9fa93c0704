/*
 * Plays a bundled splash video, and after a three-second delay on a background thread, restores
 * any saved user into the object from TTUserClass.getInstance(). It then requests the app
 * configuration through TTServiceClass. The reply arrives in ResultConfigHandler, which parses
 * countries, languages, categories and fixed sort options into a TTConfigClass. It saves the user
 * with that config and opens either the how-it-works screen or the landing screen, depending on
 * the user id. Parse failures and service errors end in ResultErrorHandler, whose popup closes the
 * activity. The saved user is restored before the config request because the screen chosen
 * afterwards depends on its id.
 */
package com.selvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.selvitix.R;
import com.selvitix.classstructure.TTConfigClass;
import com.selvitix.classstructure.TTCountryClass;
import com.selvitix.classstructure.TTLanguageClass;
import com.selvitix.classstructure.TTMediaClass;
import com.selvitix.classstructure.TTSongTypeClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.popup.PopupCallBackOneButton;
import com.selvitix.popup.PopupClass;
import com.selvitix.service.TTServiceClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Only dismissed in this class, in ResultErrorHandler.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Object from TTUserClass.getInstance(); it is filled from the saved copy, given the new
     * config, and then saved back.
     */
    private TTUserClass userClass;
    private MediaController mc;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below Android O the activity is locked to portrait; from O onward the requested
        // orientation is left as declared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Setting the status bar colour needs API 21; the translucent flag is cleared so the
        // colour set next is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
        setContentView(R.layout.activity_splash);
        userClass = TTUserClass.getInstance();
        progressDialog = new CustomProgressDialog(this);

        // Splash video bundled as a raw resource
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_video);

        // The video starts at once and plays while the timer thread waits; leaving the screen
        // stops it if it is still playing.
        mc = new MediaController(this);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(mc);
        videoView.setVideoURI(uri);
        videoView.start();
        // Completion only logs, so the end of the video does not trigger navigation; only the
        // config reply does.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                System.out.println("CompletionListener : "+mp);
            }
        });


        // A timed 3000 ms wait runs off the UI thread. The work is in finally, so an interrupt
        // still leads to the restore and the config request, only earlier.
        Thread splashTread = new Thread() {
            private long _splashTime = 3000;
            @Override
            public void run() {
                try {
                    // wait() requires holding this thread object's monitor, hence the synchronized
                    // block.
                    synchronized (this) {
                        wait(_splashTime);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Restoring the user and starting the service use the activity, so they are
                    // posted back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TTUserClass ttuc = Utility.fetchUserClass(SplashActivity.this);
                            // Only a saved user with a non-empty id is copied; otherwise the
                            // in-memory user keeps its current values, and the later routing reads
                            // that user's id.
                            if (ttuc != null && !ttuc.getUserId().isEmpty()) {
                                userClass.setUserId(ttuc.getUserId());
                                userClass.setUserName(ttuc.getUserName());
                                userClass.setUserEmail(ttuc.getUserEmail());

                                userClass.setTtmt(ttuc.getTtmt());
                                userClass.setTts(ttuc.getTts());
                                userClass.setProfileObject(ttuc.getProfileObject());
                                userClass.setConfigObject(ttuc.getConfigObject());

                                userClass.setMyPlaylistIDs(ttuc.getMyPlaylistIDs());
                                userClass.setTotalLearnedWords(ttuc.getTotalLearnedWords());
                                userClass.setTotalAttempts(ttuc.getTotalAttempts());

                                // Settings and purchase data are copied field by field into the
                                // user's existing nested objects rather than replacing those
                                // objects.
                                userClass.getSettingObject().setLanguageObject(ttuc.getSettingObject().getLanguageObject());
                                userClass.getSettingObject().setVoiceType(ttuc.getSettingObject().getVoiceType());
                                userClass.getSettingObject().setIsTranslateFirstLanguage(ttuc.getSettingObject().getIsTranslateFirstLanguage());
                                userClass.getSettingObject().setCountryObj(ttuc.getSettingObject().getCountryObj());

                                userClass.getPurchaseObject().setTimereamening(ttuc.getPurchaseObject().getTimereamening());
                                userClass.getPurchaseObject().setIsPurchase(ttuc.getPurchaseObject().getIsPurchase());
                                userClass.getPurchaseObject().setPurchaseID(ttuc.getPurchaseObject().getPurchaseID());
                            }
                            // Runs whether or not a saved user was found.
                            startServiceForGetConfig();
                        }
                    });
                }
            }
        };
        splashTread.start();
    }

    private void startServiceForGetConfig() {
        // Each Messenger wraps one of the handlers below, so messages sent through them are
        // handled on the thread that created those handlers.
        new TTServiceClass(SplashActivity.this, new Messenger(ResultConfigHandler), new Messenger(ResultErrorHandler)).configPostAction();
    }


    /* Call Back from Service Call */
    protected Handler ResultConfigHandler = new Handler() {
        public void handleMessage(Message msg) {
            System.out.println("ResultConfigHandler : " + msg.getData().getString("result"));
            try {
                JSONObject jso = new JSONObject(msg.getData().getString("result"));
                // A non-JSON result or a missing status_flag throws into the catch below, which
                // shows the error popup.
                boolean flag = jso.getBoolean("status_flag");
                // When status_flag is false, the server message is shown and the popup button does
                // nothing, so the activity stays on the splash screen.
                if (flag) {
                    // A fresh config is built for each reply and is attached to the user only
                    // after every list below has been parsed.
                    TTConfigClass ttcc = new TTConfigClass();
                    JSONObject data_jso = jso.optJSONObject("data");
                    ttcc.setCompanyPhoneNo(data_jso.optString("PHONE_NUMBER"));
                    ttcc.setCompanyAddress(data_jso.optString("ADDRESS"));
                    ttcc.setInitial_time(data_jso.optString("INITIAL_TIME"));
                    ttcc.setCompanyEmail(data_jso.optString("EMAIL"));

                    JSONObject urls_jso = jso.optJSONObject("urls");
                    ttcc.setAboutusURL(urls_jso.optString("about_us"));
                    ttcc.setTermsandConditionsURL(urls_jso.optString("terms_of_use"));
                    ttcc.setFAQURL(urls_jso.optString("faq"));
                    ttcc.setPrivacyURL(urls_jso.optString("privacy_policy"));


                    // Each country keeps its id, name and flag URL, with the flag wrapped in a
                    // TTMediaClass.
                    JSONArray coutryLists_jsa = jso.optJSONArray("countries");
                    ttcc.getCountryList().clear();
                    for (int i=0; i<coutryLists_jsa.length(); i++){
                        JSONObject coutryJSO = coutryLists_jsa.optJSONObject(i);
                        TTCountryClass coutryobj = new TTCountryClass();
                        coutryobj.setCountryTwoDigitID(coutryJSO.optString("id"));
                        coutryobj.setCountryNameame(coutryJSO.optString("name"));
                        TTMediaClass ttmct1 = new TTMediaClass();
                        ttmct1.setMediaURL(coutryJSO.optString("flag"));
                        coutryobj.setCountryImg(ttmct1);
                        ttcc.getCountryList().add(coutryobj);
                    }

                    // Unlike countries and categories, languages are read with getJSONArray and
                    // getJSONObject. A missing or malformed languages entry therefore throws
                    // JSONException and ends in the error popup.
                    JSONArray language_jsa = jso.getJSONArray("languages");
                    ArrayList<TTLanguageClass> languageInstance = new ArrayList<TTLanguageClass>();
                    for (int i = 0; i < language_jsa.length(); i++) {
                        JSONObject language_jso = language_jsa.getJSONObject(i);
                        TTLanguageClass langobj = new TTLanguageClass();
                        langobj.setTwoDigitLHCode(language_jso.optString("two_digit_code"));
                        langobj.setThreeDigitLHCode(language_jso.optString("three_digit_code"));
                        langobj.setFourDigitLHCode(language_jso.optString("four_digit_code"));
                        langobj.setLanguage(language_jso.optString("language_name"));
                        langobj.setTextCompatability(language_jso.optString("text"));
                        langobj.setAudioCompatability(language_jso.optString("audio"));
                        langobj.setTransliterationCompatability(language_jso.optString("trans_lit"));
                        langobj.setLanguageMSMaleMpping(language_jso.optString("service_name_mapping_male"));
                        langobj.setLanguageMSFemaleMpping(language_jso.optString("service_name_mapping_female"));
                        languageInstance.add(langobj);
                    }
                    // Languages are collected in a local list first and copied in with addAll.
                    ttcc.getLanguageList().clear();
                    ttcc.getLanguageList().addAll(languageInstance);

                    // The search options are fixed: type 1 is Genre, with the categories as its
                    // children, and types 2 to 5 are word-count and audio-duration sorts, all
                    // unselected.
                    ttcc.getSearchOptionList().clear();
                    TTSongTypeClass ttstc1 = new TTSongTypeClass();
                    ttstc1.setType("1");
                    ttstc1.setSelected(false);
                    ttstc1.setName("Genre");

                    JSONArray cats_jsa = jso.optJSONArray("categories");
                    // Genre children always start with All, so a reply with categories [a, b]
                    // gives [All, a, b].
                    ttstc1.getChildList().clear();
                    ttstc1.getChildList().add("All");
                    for (int i=0; i<cats_jsa.length(); i++){
                        ttstc1.getChildList().add(cats_jsa.optString(i));
                    }
                    ttcc.getSearchOptionList().add(ttstc1);

                    TTSongTypeClass ttstc2 = new TTSongTypeClass();
                    ttstc2.setName("No. of Words [High to Low]");
                    ttstc2.setType("2");
                    ttstc2.setSelected(false);
                    ttcc.getSearchOptionList().add(ttstc2);

                    TTSongTypeClass ttstc3 = new TTSongTypeClass();
                    ttstc3.setName("No. of words [Low to High]");
                    ttstc3.setType("3");
                    ttstc3.setSelected(false);
                    ttcc.getSearchOptionList().add(ttstc3);

                    TTSongTypeClass ttstc4 = new TTSongTypeClass();
                    ttstc4.setName("Audio Duration [High to Low]");
                    ttstc4.setType("4");
                    ttstc4.setSelected(false);
                    ttcc.getSearchOptionList().add(ttstc4);

                    TTSongTypeClass ttstc5 = new TTSongTypeClass();
                    ttstc5.setName("Audio Duration [Low to High]");
                    ttstc5.setType("5");
                    ttstc5.setSelected(false);
                    ttcc.getSearchOptionList().add(ttstc5);

                    userClass.setConfigObject(ttcc);

                    // Saved after the config is attached, so the stored user carries this config.
                    Utility.saveUserClass(SplashActivity.this, userClass);

                    // An empty user id routes to the how-it-works screen; any other id goes to the
                    // landing screen.
                    if (userClass.getUserId().isEmpty()) {
                        gotoHowtoworkActivity();
                    } else {
                        gotoHomeActivity();
                    }

                } else {
                    PopupClass.showPopupWithTitleMessageOneButton(SplashActivity.this, "Ok", "", jso.optString("message"), new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
                }
            } catch (JSONException e) {
                // The JSONException becomes an error_msg on the same Message, which is passed
                // directly to ResultErrorHandler.handleMessage rather than through the message
                // queue.
                e.printStackTrace();
                msg.getData().putString("error_msg", getString(R.string.unreadable_reply));
                ResultErrorHandler.handleMessage(msg);
            }
        }
    };

    /* Call Back from Service Call */
    protected Handler ResultErrorHandler = new Handler() {
        // Set from error_type on each shown error; it is not read in this handler.
        String errorType = "";
        public void handleMessage(Message msg) {
            // The progress dialog is dismissed even when no popup follows.
            progressDialog.dismissDialog();
            // Without error_msg, or while the activity is finishing, nothing is shown and the
            // activity stays open.
            if (msg.getData().getString("error_msg") != null && !isFinishing()) {
                String errorMsg = msg.getData().getString("error_msg");
                // An empty error_msg is replaced by the no_internet string resource.
                errorMsg = (msg.getData().getString("error_msg").isEmpty() ? getResources().getString(R.string.no_internet) : errorMsg);
                errorType = msg.getData().getString("error_type");
                PopupClass.showPopupWithTitleMessageOneButton(SplashActivity.this, "Ok", "", errorMsg, new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {
                        // Dismissing the error popup ends the splash activity.
                        SplashActivity.this.finish();
                    }
                });
            }
        }
    };

    // Next Move
    private void gotoHowtoworkActivity(){
        // Playback is stopped before leaving so the video does not keep playing behind the next
        // screen.
        if (videoView.isPlaying()){
            videoView.stopPlayback();
        }
        Intent intent = new Intent(SplashActivity.this, HowItWorkActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
    private void gotoHomeActivity(){
        if (videoView.isPlaying()){
            videoView.stopPlayback();
        }
        Intent intent = new Intent(SplashActivity.this, LandingActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
