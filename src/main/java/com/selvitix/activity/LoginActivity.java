/*
 * Signs a user in with email and password and offers a password-reset request. The login button
 * checks both fields and calls startServiceForLogin. TTServiceClass replies to ResultLoginHandler,
 * which copies the user details into the shared TTUserClass instance; on success gotoHomeActivity
 * saves that instance and opens LandingActivity. The forgot link opens a popup whose submit sends
 * a reset request answered in ResultForgotPasswprdHandler. Parse failures and service errors end
 * in ResultErrorHandler, and both requests show a loader that each handler dismisses first.
 */
package com.selvitix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvitix.R;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTCountryClass;
import com.selvitix.classstructure.TTLanguageClass;
import com.selvitix.classstructure.TTMediaClass;
import com.selvitix.classstructure.TTNotificationClass;
import com.selvitix.classstructure.TTPurchaseClass;
import com.selvitix.classstructure.TTSettingClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.popup.PopUpCallBackForgotButton;
import com.selvitix.popup.PopupCallBackOneButton;
import com.selvitix.popup.PopupClass;
import com.selvitix.service.TTServiceClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AppBaseActivity, which supplies the receiver registration calls and closeAllActivities
 * used here.
 */
public class LoginActivity extends AppBaseActivity {
    private ImageView iv_back;
    private ImageView iv_show_password;
    private TextView tv_signup;
    private TextView tv_forgot;
    private EditText et_username;
    private EditText et_password;
    private Button btn_login;
    private TTApplicationClass applicationObject;
    /**
     * Shared object from TTUserClass.getInstance(); a successful login writes into it rather than
     * into a new copy.
     */
    private TTUserClass userClass;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterBaseActivityReceiver in onDestroy.
        registerBaseActivityReceiver();
        setContentView(R.layout.activity_login);
        Utility.setUpcustomTheme(this);
        userClass = TTUserClass.getInstance();
        progressDialog = new CustomProgressDialog(this);
        applicationObject = (TTApplicationClass) getApplicationContext();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the looping music each time the screen resumes, not only when it is first
        // created.
        applicationObject.startLoopMusic();
        /*TTApplication set the current activity*/
        applicationObject.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*clear Reference of the current activity*/
        applicationObject.clearReferencesActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        applicationObject.clearReferencesActivity(this);
        unRegisterBaseActivityReceiver();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_signup = findViewById(R.id.tv_signup);
        tv_forgot = findViewById(R.id.tv_forgot);
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        iv_show_password = findViewById(R.id.iv_show_password);
        btn_login = findViewById(R.id.btn_login);
        iv_back.setOnClickListener(BackAction);
        tv_signup.setOnClickListener(SignUpAction);
        tv_forgot.setOnClickListener(ForgotAction);
        btn_login.setOnClickListener(LoginButtonAction);
        iv_show_password.setOnClickListener(ShowPasswordClickListener);
    }

    View.OnClickListener BackAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Finishes only this screen, so the user returns to whatever screen opened it.
            LoginActivity.this.finish();
            LoginActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };

    View.OnClickListener SignUpAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This screen stays on the back stack, so leaving the sign-up screen returns here.
            Intent i = new Intent(LoginActivity.this, SignUpActivity1.class);
            startActivity(i);
            LoginActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };

    View.OnClickListener ShowPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Compares against the visible-password type exactly: any other type, including the
            // layout's starting one, switches to visible, and the next tap switches back to hidden
            // text.
            if (et_password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                et_password.setSelection(et_password.getText().length());
                iv_show_password.setImageResource(R.drawable.visible_icon);
            } else {
                // Hidden mode needs the text class combined with the password variation.
                et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et_password.setSelection(et_password.getText().length());
                iv_show_password.setImageResource(R.drawable.invisible_icon);
            }
        }
    };

    View.OnClickListener LoginButtonAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both fields are trimmed, so a password of only spaces counts as empty and
            // surrounding spaces are not sent.
            String email = et_username.getText().toString().trim();
            String pwd = et_password.getText().toString().trim();
            // Checks run in order and only the first failure sets an error, e.g. an empty email
            // hides any password problem until the email is filled in.
            if (email.isEmpty()) {
                et_username.setError("Please enter emailID");
            } else if (Utility.isValidEmailAddress(email) == false) {
                et_username.setError("Please enter valid email address");
            } else if (pwd.isEmpty()) {
                et_password.setError("Please enter password");
            } else {
                startServiceForLogin(email, pwd);
            }
        }
    };

    View.OnClickListener ForgotAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup collects the email and passes it to onSubmitButtonClick; closing it does
            // nothing further.
            PopUpCallBackForgotButton callBack = new PopUpCallBackForgotButton() {
                @Override
                public void onSubmitButtonClick(String email) {
                    // The loader shown here is dismissed by ResultForgotPasswprdHandler or
                    // ResultErrorHandler.
                    progressDialog.showLoader();
                    TTServiceClass service = new TTServiceClass(LoginActivity.this, new Messenger(ResultForgotPasswprdHandler), new Messenger(ResultErrorHandler));
                    service.forgotPasswordPostAction(email);
                }

                @Override
                public void onCloseButtonClick() {
                }
            };
            PopupClass.popWithForgotPassword(LoginActivity.this, callBack);
        }
    };

    protected Handler ResultForgotPasswprdHandler = new Handler() {
        public void handleMessage(final Message msg) {
            progressDialog.dismissDialog();
            System.out.println("ResultForgotPasswprdHandler : " + msg.getData().getString("result"));
            JSONObject jsonObject = null;
            try {
                // new JSONObject throws on text that is not a JSON object, which sends control to
                // the catch below.
                jsonObject = new JSONObject(msg.getData().getString("result"));
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that cannot be read shows the error popup instead.
                msg.getData().putString("error_msg", getString(R.string.unreadable_reply));
                ResultErrorHandler.handleMessage(msg);
                return;
            }
            // The server's "message" is shown whether or not the request succeeded; status_flag is
            // not read here.
            PopupCallBackOneButton popupCallBack = new PopupCallBackOneButton() {
                @Override
                public void onFirstButtonClick() {
                }
            };
            // optString gives an empty message if the reply has none, so the popup still opens.
            PopupClass.showPopupWithTitleMessageOneButton(LoginActivity.this, "Ok", "", jsonObject.optString("message"), popupCallBack);
        }
    };

    protected Handler ResultLoginHandler = new Handler() {
        public void handleMessage(final Message msg) {
            progressDialog.dismissDialog();
            System.out.println("ResultLoginHandler : " + msg.getData().getString("result"));
            try {
                JSONObject jsonObject = new JSONObject(msg.getData().getString("result"));
                // getBoolean throws if "status_flag" is missing or not a boolean, which leads to
                // the catch and the error popup.
                boolean status = jsonObject.getBoolean("status_flag");
                if (status) {
                    // Missing string fields become "" through optString. getJSONObject and
                    // getJSONArray throw instead, which skips the rest of the update and the
                    // navigation and shows the error popup. Fields already set stay set.
                    JSONObject user_details = jsonObject.getJSONObject("user_details");
                    // These values overwrite the shared user object in place, so those from an
                    // earlier login are replaced.
                    userClass.setUserId(user_details.optString("id"));
                    userClass.setUserName(user_details.optString("name"));
                    userClass.setUserEmail(user_details.optString("email"));
                    userClass.setTtmt(user_details.optString("ttmt"));
                    userClass.setTts(user_details.optString("tts"));
                    userClass.setTotalLearnedWords(user_details.optString("learned_words"));
                    userClass.setTotalAttempts(user_details.optString("total_attempt"));
                    // Avatar, remaining time, country, first language and voice gender go into new
                    // nested objects on each login, which replace the ones held before.
                    TTMediaClass mediaClass = new TTMediaClass();
                    mediaClass.setMediaURL(user_details.optString("avatar"));
                    userClass.setProfileObject(mediaClass);
                    TTPurchaseClass purchaseClass = new TTPurchaseClass();
                    purchaseClass.setTimereamening(user_details.optString("time_remaining"));
                    userClass.setPurchaseObject(purchaseClass);
                    // Country and language are attached to the setting object, not directly to the
                    // user.
                    TTCountryClass countryClass = new TTCountryClass();
                    countryClass.setCountryTwoDigitID(user_details.optString("country"));
                    TTLanguageClass languageClass = new TTLanguageClass();
                    languageClass.setTwoDigitLHCode(user_details.optString("first_lang"));
                    TTSettingClass settingClass = new TTSettingClass();
                    settingClass.setVoiceType(user_details.optString("speech_gender"));
                    settingClass.setCountryObj(countryClass);
                    settingClass.setLanguageObject(languageClass);
                    userClass.setSettingObject(settingClass);
                    JSONArray notificationArr = user_details.getJSONArray("notifications");
                    // The notification list is cleared and rebuilt from the reply; each entry
                    // keeps its "id", and its "content" becomes the title.
                    userClass.getNotificationList().clear();
                    for (int z = 0; z < notificationArr.length(); z++) {
                        // getJSONObject throws if an element is not an object, which ends the
                        // update at that element.
                        JSONObject NotificationObj = notificationArr.getJSONObject(z);
                        TTNotificationClass notificationClass = new TTNotificationClass();
                        notificationClass.setNotificationID(NotificationObj.optString("id"));
                        notificationClass.setNotificationTitle(NotificationObj.optString("content"));
                        userClass.getNotificationList().add(notificationClass);
                    }
                    JSONArray idsArr = user_details.optJSONArray("playlist");
                    // Cleared first so a repeat login replaces the playlist IDs instead of
                    // appending to them; a reply without a playlist leaves it empty.
                    userClass.getMyPlaylistIDs().clear();
                    for (int i = 0; idsArr != null && i < idsArr.length(); i++) {
                        // optString turns each element into text, e.g. a numeric ID 42 becomes
                        // "42".
                        userClass.getMyPlaylistIDs().add(idsArr.optString(i));
                    }
                    // Reached only after every field above has been read without an exception.
                    gotoHomeActivity();
                } else {
                    // A false status shows the server's message and stays on this screen; the user
                    // object is left as it was.
                    String loginMsg = jsonObject.optString("message");
                    PopupCallBackOneButton popupCallBack = new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {
                        }
                    };
                    PopupClass.showPopupWithTitleMessageOneButton(LoginActivity.this, "Ok", "", loginMsg, popupCallBack);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Reuses the same Message: the unreadable-reply text goes under "error_msg" and
                // ResultErrorHandler runs directly on this thread.
                msg.getData().putString("error_msg", getString(R.string.unreadable_reply));
                ResultErrorHandler.handleMessage(msg);
            }
        }
    };

    protected Handler ResultErrorHandler = new Handler() {
        String errorType = "";

        public void handleMessage(final Message msg) {
            progressDialog.dismissDialog();
            // Shows nothing when "error_msg" is absent or the activity is finishing; an empty
            // message is replaced by the no_internet text.
            if (msg.getData().getString("error_msg") != null) {
                if (!isFinishing()) {
                    String errorMsg = (msg.getData().getString("error_msg"));
                    if (msg.getData().getString("error_msg").isEmpty()) {
                        errorMsg = getResources().getString(R.string.no_internet);
                    }
                    errorType = msg.getData().getString("error_type");
                    PopupCallBackOneButton popupCallBack = new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {
                        }
                    };
                    PopupClass.showPopupWithTitleMessageOneButton(LoginActivity.this, "Ok", "", errorMsg, popupCallBack);
                }
            }
        }
    };

    private void startServiceForLogin(String email, String pwd) {
        // A new service per attempt; its Messengers lead to ResultLoginHandler and
        // ResultErrorHandler, which close this loader.
        progressDialog.showLoader();
        TTServiceClass service = new TTServiceClass(LoginActivity.this, new Messenger(ResultLoginHandler), new Messenger(ResultErrorHandler));
        service.loginPostAction(email, pwd);
    }

    private void gotoHomeActivity() {
        // Stores the filled user object through Utility before the landing screen starts and
        // closeAllActivities runs.
        Utility.saveUserClass(this, userClass);
        Intent homeIntent = new Intent(this, LandingActivity.class);
        startActivity(homeIntent);
        closeAllActivities();
        // Left-slide animation for moving forward, the opposite of the back and sign-up
        // transitions.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
