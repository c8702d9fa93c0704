/*
 * Collects a name, email, password and confirmation, checks them in a fixed order, then sends them
 * to a sign-up service along with the country, first language and speech gender taken from the
 * extras that opened this screen. The service answers through two Messengers. The success handler
 * parses the JSON reply, fills the shared TTUserClass instance with its profile, purchase and
 * setting objects, saves it and opens the landing screen. The error handler shows a popup instead.
 * The loader is shown before the request and dismissed by whichever handler runs, and the terms
 * checkbox state lives in checkFlag.
 */
package com.selvitix.activity;

import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.selvitix.R;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTCountryClass;
import com.selvitix.classstructure.TTLanguageClass;
import com.selvitix.classstructure.TTMediaClass;
import com.selvitix.classstructure.TTPurchaseClass;
import com.selvitix.classstructure.TTSettingClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.popup.PopupCallBackOneButton;
import com.selvitix.popup.PopupClass;
import com.selvitix.service.TTServiceClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity Class used to display the Signup screen
 */
public class SignUpActivity3 extends AppBaseActivity {
    private ImageView iv_back, iv_show_password, iv_term_condition;
    private TextView tv_login, tv_terms_service;
    private EditText et_name, et_email, et_pass, et_confirm_pass;
    private Button btn_start_toktok;
    private CustomProgressDialog progressDialog;
    private TTApplicationClass applicationObj;
    /**
     * Starts true, so the terms count as accepted until the user taps the checkbox; each tap flips
     * it along with the icon.
     */
    private boolean checkFlag = true;
    private Typeface bookFont;
    /**
     * The instance returned by TTUserClass.getInstance(); the success handler writes the signed-up
     * user into it before it is saved.
     */
    private TTUserClass userClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the pair spans the whole life of the
        // screen.
        registerBaseActivityReceiver();
        Utility.setUpcustomTheme(this);
        setContentView(R.layout.activity_sign_up3);
        userClass = TTUserClass.getInstance();

        // Created once and reused: shown in startServiceForSignUp and dismissed at the start of
        // both result handlers.
        progressDialog = new CustomProgressDialog(this);
        applicationObj = (TTApplicationClass) this.getApplicationContext();

        bookFont = ResourcesCompat.getFont(this, R.font.gotham_book);

        // Must follow setContentView, because initView looks its views up in that layout.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the loop music and marks this screen as current; onPause and
        // onDestroy clear that reference again.
        applicationObj.startLoopMusic();
        applicationObj.setCurrentActivity(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        applicationObj.clearReferencesActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        applicationObj.clearReferencesActivity(this);

        unRegisterBaseActivityReceiver();

    }


    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_login = findViewById(R.id.tv_login);
        tv_terms_service = findViewById(R.id.tv_terms_service);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_pass = findViewById(R.id.et_pass);
        et_confirm_pass = findViewById(R.id.et_confirm_pass);
        btn_start_toktok = findViewById(R.id.btn_start_toktok);
        iv_show_password = findViewById(R.id.iv_show_password);
        iv_term_condition = findViewById(R.id.iv_term_condition);

        // The listeners are instance fields initialised when the activity is constructed, so they
        // already exist by the time onCreate reaches this point.
        iv_back.setOnClickListener(BackAction);
        tv_login.setOnClickListener(LoginAction);
        btn_start_toktok.setOnClickListener(SignUpPostAction);
        iv_show_password.setOnClickListener(ShowPasswordClickListener);
        iv_term_condition.setOnClickListener(TermConditionCheckAction);
        tv_terms_service.setOnClickListener(TermConditionAction);
    }


    //OnClick Listener for Back Button
    View.OnClickListener BackAction = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };

    //OnClick Listener for Login link
    View.OnClickListener LoginAction = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SignUpActivity3.this, LoginActivity.class);
            startActivity(intent);
            // Finishing after starting the login screen removes this screen from the back stack.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    };

    //OnClick Listener toggling password visibility
    View.OnClickListener ShowPasswordClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any input type other than the visible password, including whatever the layout
            // starts with, switches to it and the "visible" icon; it switches back to the hidden
            // text password.
            if (et_pass.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {

                et_pass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // After the input type changes, the cursor is moved to the end of the text so
                // typing carries on from there.
                et_pass.setSelection(et_pass.getText().length());
                iv_show_password.setImageResource(R.drawable.visible_icon);
                // Reapplies the book font, since changing the input type can swap the field's
                // typeface.
                et_pass.setTypeface(bookFont);
            } else {
                et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et_pass.setSelection(et_pass.getText().length());
                iv_show_password.setImageResource(R.drawable.invisible_icon);
                et_pass.setTypeface(bookFont);
            }
        }
    };

    //OnClick Listener for Term Condition Checkbox
    View.OnClickListener TermConditionCheckAction = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (checkFlag) {
                checkFlag = false;
                iv_term_condition.setImageResource(R.drawable.checknbox_unchecked);
            } else {
                checkFlag = true;
                iv_term_condition.setImageResource(R.drawable.checknbox_checked);
            }
        }
    };

    //OnClick Listener for Term Condition link
    View.OnClickListener TermConditionAction = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SignUpActivity3.this, AboutActivity.class);
            // Passes the heading text as an extra to the about screen.
            intent.putExtra("heading", "TERMS OF USE");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    };


    //OnClick Listener for Sign Up Post
    View.OnClickListener SignUpPostAction = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // All four values are trimmed, so spaces at either end of a password are dropped
            // before it is length-checked and sent.
            String name = et_name.getText().toString().trim();
            String email = et_email.getText().toString().trim();
            String password = et_pass.getText().toString().trim();
            String confirm_password = et_confirm_pass.getText().toString().trim();

            // The checks stop at the first failure, so each tap shows one error; for example, an
            // empty name with a bad email marks only the name.
            if (name.isEmpty()) {
                et_name.setError("Please enter Name");

            } else if (email.isEmpty()) {
                et_email.setError("Please enter Email Id");

            } else if (!Utility.isValidEmailAddress(email)) {
                et_email.setError("Please enter valid Email Id");

            } else if (password.isEmpty() || password.length() < 6) {
                et_pass.setError("Sorry, password is not valid. Please use alpha-nueric [a-z and 0-9]  and 6 character long.");

            } else if (confirm_password.isEmpty()) {
                et_confirm_pass.setError("Sorry, password is not valid. Please use alpha-nueric [a-z and 0-9]  and 6 character long.");

            } else if (!confirm_password.equals(password)) {
                et_confirm_pass.setError("Password Not Matched");

            } else if (!checkFlag) {
                Toast.makeText(SignUpActivity3.this, "Please agree to the Privacy Policy and Terms of Use", Toast.LENGTH_LONG).show();

            } else {

                startServiceForSignUp(name, email, password);
            }
        }
    };


    private void startServiceForSignUp(String name, String email, String password) {
        progressDialog.showLoader();

        // A new service object is made for each submit. Both handlers are created on the main
        // thread, so results delivered through these Messengers run there.
        TTServiceClass mBoundServiceObj = new TTServiceClass(this, new Messenger(ResultSignUpHandler), new Messenger(ResultErrorHandler));
        // Country, first language and speech gender are read from the extras that launched this
        // screen, not from the form.
        mBoundServiceObj.signupPostAction(name, email, password, getIntent().getExtras().getString("country"), getIntent().getExtras().getString("first_lang"), getIntent().getExtras().getString("speech_gender"));
    }

    //    Stores the signed up user's details and opens the landing screen, or shows the server message
    protected Handler ResultSignUpHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dismissed before parsing, so the loader goes away on every path, including the JSON
            // failure path.
            progressDialog.dismissDialog();
            System.out.println("ResultSignUpHandler : " + msg.getData().getString("result"));
            try {
                JSONObject jsonRootObject = new JSONObject(msg.getData().getString("result"));
                // optBoolean returns false when the flag is missing or not a boolean, so such a
                // reply goes to the server-message popup.
                if (jsonRootObject.optBoolean("status_flag")) {
                    // getJSONObject throws if "user_details" is absent; the catch shows the error
                    // popup, so the user stays here with the loader already gone.
                    JSONObject jsonObj = jsonRootObject.getJSONObject("user_details");

                    // optString returns an empty string for a missing key, so absent fields are
                    // stored as "" instead of failing.
                    userClass.setUserId(jsonObj.optString("id"));
                    userClass.setUserName(jsonObj.optString("name"));
                    userClass.setUserEmail(jsonObj.optString("email"));
                    userClass.setTtmt(jsonObj.optString("ttmt"));
                    userClass.setTts(jsonObj.optString("tts"));

                    TTMediaClass profileObj = new TTMediaClass();
                    profileObj.setMediaURL(jsonObj.optString("avatar"));
                    userClass.setProfileObject(profileObj);

                    TTPurchaseClass purchaseObj = new TTPurchaseClass();
                    purchaseObj.setTimereamening(jsonObj.optString("time_remaining"));
                    userClass.setPurchaseObject(purchaseObj);

                    TTCountryClass countryObj = new TTCountryClass();
                    // The country and language objects are filled from the reply and attached to
                    // the setting object below.
                    countryObj.setCountryTwoDigitID(jsonObj.optString("country"));

                    TTLanguageClass languageObj = new TTLanguageClass();
                    languageObj.setTwoDigitLHCode(jsonObj.optString("first_lang"));

                    TTSettingClass settingObj = new TTSettingClass();
                    settingObj.setVoiceType(jsonObj.optString("speech_gender"));
                    settingObj.setCountryObj(countryObj);
                    settingObj.setLanguageObject(languageObj);
                    userClass.setSettingObject(settingObj);
                    // Called only after every object has been set, so the saved copy holds the
                    // complete user.
                    gotoHomeActivity();
                } else {
                    // Shows the server's message, or an empty one if it has none; the button does
                    // nothing more, so the user stays on the form.
                    PopupClass.showPopupWithTitleMessageOneButton(SignUpActivity3.this, "Ok", "", jsonRootObject.optString("message"), new PopupCallBackOneButton() {

                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
                // Puts the unreadable-reply text into the same message bundle and calls the error
                // handler directly, which shows that text in the usual popup.
                msg.getData().putString("error_msg", getString(R.string.unreadable_reply));
                ResultErrorHandler.handleMessage(msg);
            }
        }
    };


    protected Handler ResultErrorHandler = new Handler() {
        String errorType = "";

        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissDialog();
            // Skipped when there is no error_msg or the screen is already finishing, so no popup
            // is opened on a closing window.
            if (msg.getData().getString("error_msg") != null && !SignUpActivity3.this.isFinishing()) {

                String errString = msg.getData().getString("error_msg");
                // An empty error_msg is shown as the no-internet text.
                if (msg.getData().getString("error_msg").isEmpty()) {

                    errString = getResources().getString(R.string.no_internet);
                }
                errorType = msg.getData().getString("error_type");

                PopupClass.showPopupWithTitleMessageOneButton(SignUpActivity3.this, "Ok", "", errString, new PopupCallBackOneButton() {

                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            }
        }
    };

    private void gotoHomeActivity() {
        // Order: save the user, start the landing screen, close the existing activities, then
        // apply the slide transition.
        Utility.saveUserClass(SignUpActivity3.this, userClass);
        Intent intent = new Intent(SignUpActivity3.this, LandingActivity.class);
        startActivity(intent);
        closeAllActivities();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
