/*
 * Entry screen offering sign-up and login; each button opens its activity with a slide animation
 * and finishes this one. While the screen is visible, it starts the application's loop music and
 * registers itself as the current activity with TTApplicationClass. That reference is cleared on
 * pause and again on destroy. The base-activity receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.selvitix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selvitix.R;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.utility.Utility;

public class WelcomeActivity extends AppBaseActivity {

    private TTApplicationClass applicationObj;
    private Button btn_signup, btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerBaseActivityReceiver();

        // The theme is applied before setContentView, so the layout inflates with it.
        Utility.setUpcustomTheme(this);

        setContentView(R.layout.activity_welcome);

        // The cast requires the application object to be a TTApplicationClass; any other type
        // throws ClassCastException here.
        applicationObj = (TTApplicationClass) getApplicationContext();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, not only the first, so coming back to this screen calls
        // startLoopMusic again.
        applicationObj.startLoopMusic();
        applicationObj.setCurrentActivity(WelcomeActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The current-activity reference is set only while the activity is in the foreground.
        applicationObj.clearReferencesActivity(WelcomeActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        applicationObj.clearReferencesActivity(WelcomeActivity.this);

        unRegisterBaseActivityReceiver();
    }

    private void initView(){
        btn_signup = (Button) findViewById(R.id.btn_signup);
        btn_login = (Button) findViewById(R.id.btn_login);

        btn_signup.setOnClickListener(SignUpButtonAction);
        btn_login.setOnClickListener(LoginButtonAction);
    }

    View.OnClickListener SignUpButtonAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoSignUpActivityPartOne();
        }
    };

    View.OnClickListener LoginButtonAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            // As with sign-up, this screen finishes, so back from login does not return here.
            finish();
        }
    };

    private void gotoSignUpActivityPartOne(){
        Intent intent = new Intent(WelcomeActivity.this, SignUpActivity1.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        finish();
    }
}
