/*
 * Shows one configured web page (about us, privacy policy, terms of use or FAQ) in a WebView,
 * chosen by the "heading" string in the launching intent's extras. onCreate reads that extra
 * before initview, which matches it case-insensitively to a URL from the shared user config and
 * sets the title and toolbar icons. A loader is shown from the moment the WebView client is
 * created until a page finishes loading. Resume, pause and destroy keep the application object's
 * current-activity reference and loop music in step with this screen.
 */
package com.selvitix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvitix.R;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

public class AboutActivity extends DrawerActivity
{
    private WebView wv_about;
    private TextView              tv_heading;
    private ImageView iv_back,iv_menu;
    private CustomProgressDialog progressDialog;
    private String heading = "";
    //-------------framework classes

    private TTUserClass userClass;
    private TTApplicationClass applicationObj;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.setUpcustomTheme(AboutActivity.this);
        registerBaseActivityReceiver();
        userClass= TTUserClass.getInstance();
        applicationObj= (TTApplicationClass) getApplicationContext();
        progressDialog=new CustomProgressDialog(AboutActivity.this);
        setBodyContentView(R.layout.activity_about);
        // Must be read before initview, since both the title text and the page to load come from
        // it.
        heading = getIntent().getExtras().getString("heading");
        initview();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        applicationObj.startLoopMusic();
        applicationObj.setCurrentActivity(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        applicationObj.clearReferencesActivity(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        applicationObj.clearReferencesActivity(this);
        unRegisterBaseActivityReceiver();
    }

    private void initview()
    {
        wv_about = (WebView) findViewById(R.id.wv_about);
        tv_heading = (TextView) findViewById(R.id.tv_heading);
        iv_menu    = (ImageView) findViewById(R.id.iv_menu);
        iv_back    = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_heading.setText(heading);

        // Matching ignores case, so "About Us" also selects this branch. A heading that matches
        // none of the four loads no page but is still shown as the title.
        if(heading.equalsIgnoreCase("ABOUT US")){
            wv_about.loadUrl(userClass.getConfigObject().getAboutusURL());
        }
        else if(heading.equalsIgnoreCase("PRIVACY POLICY")){
            wv_about.loadUrl(userClass.getConfigObject().getPrivacyURL());
        }
        else if(heading.equalsIgnoreCase("TERMS OF USE")){
            wv_about.loadUrl(userClass.getConfigObject().getTermsandConditionsURL());
            // Only the terms screen swaps the menu icon for a back arrow. Every other heading
            // keeps the menu, with the arrow left hidden by the earlier setVisibility call.
            iv_back.setVisibility(View.VISIBLE);
            iv_menu.setVisibility(View.GONE);
        }
        else if(heading.equalsIgnoreCase("FAQ")){
            wv_about.loadUrl(userClass.getConfigObject().getFAQURL());
        }
        wv_about.setWebViewClient(new AppWebViewClients());
        wv_about.getSettings().setJavaScriptEnabled(true);
        iv_back.setOnClickListener(BackButtonAction);
    }

    View.OnClickListener BackButtonAction = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };

    /**
     * Hardware back always opens LandingActivity and closes this screen, unlike the toolbar arrow,
     * which only finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AboutActivity.this, LandingActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    //---------------webviewer-----------------
    public class AppWebViewClients extends WebViewClient {

        /**
         * The loader appears as soon as the client is built in initview and is dismissed in
         * onPageFinished.
         */
        public AppWebViewClients() {
            progressDialog.showLoader();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading here keeps every followed link inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismissDialog();
        }
    }
}
