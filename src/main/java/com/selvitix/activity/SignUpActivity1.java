/*
 * Collects three sign-up choices on the first screen: a country and a language from two spinners,
 * and a spoken-voice gender from two toggle images. The spinners are filled from the shared user
 * singleton's config lists, and their selection listeners turn the chosen position back into a
 * code from those same lists. The choices are held in fields until Continue puts them into an
 * Intent for SignUpActivity2. Lifecycle callbacks register this screen with the application object
 * while it is visible and release it on pause and destroy.
 */
package com.selvitix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.selvitix.R;
import com.selvitix.adapter.CountrySpinnerAdapter;
import com.selvitix.adapter.LanguageSpinnerAdapter;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

public class SignUpActivity1 extends AppBaseActivity {

    private Spinner spinner_country, spinner_language;
    private ImageView iv_back, iv_male, iv_female;
    private Button btn_continue;
    /**
     * Sent as "speech_gender" when Continue is tapped. It stays "MALE" unless the female image is
     * tapped.
     */
    private String maleFemale = "MALE";
    private TTApplicationClass applicationObj;
    private TTUserClass userClass;
    private CustomProgressDialog progressDialog;

    /**
     * Both stay empty until a spinner selection callback writes a code into them, so Continue
     * sends "" for any spinner that has not reported a selection yet.
     */
    private String country = "", languageCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterBaseActivityReceiver in onDestroy, so the receiver lives as long
        // as this activity.
        registerBaseActivityReceiver();
        Utility.setUpcustomTheme(this);
        setContentView(R.layout.activity_sign_up1);
        // The config object must already be loaded here, because setUpCountryAndLanguageAdapter
        // and both selection listeners index into its country and language lists.
        userClass = TTUserClass.getInstance();
        progressDialog = new CustomProgressDialog(this);
        applicationObj = (TTApplicationClass) getApplicationContext();
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        spinner_country = (Spinner) findViewById(R.id.spinner_country);
        spinner_language = (Spinner) findViewById(R.id.spinner_language);
        iv_male = (ImageView) findViewById(R.id.iv_male);
        iv_female = (ImageView) findViewById(R.id.iv_female);
        btn_continue = (Button) findViewById(R.id.btn_continue);

        iv_back.setOnClickListener(BackAction);
        btn_continue.setOnClickListener(ContinueAction);
        iv_male.setOnClickListener(MaleFemaleClickListener);
        iv_female.setOnClickListener(MaleFemaleClickListener);

        spinner_country.setOnItemSelectedListener(CountryOnItemSelectedListener);
        spinner_language.setOnItemSelectedListener(LanguageOnItemSelectedListener);

        // Adapters are attached after the listeners, so any selection the spinners report once
        // they have data reaches the fields.
        setUpCountryAndLanguageAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setCurrentActivity here is undone by clearReferencesActivity in onPause, so the
        // application object points at this screen only while it is in the foreground.
        applicationObj.startLoopMusic();
        applicationObj.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        applicationObj.clearReferencesActivity(this);
    }

    View.OnClickListener ContinueAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            System.out.println(country + " : " + languageCode + " : " + maleFemale);

            // The three extra keys are read back by SignUpActivity2 under the same names and
            // passed on to SignUpActivity3.
            Intent i = new Intent(SignUpActivity1.this,SignUpActivity2.class);
            i.putExtra("country",country);
            i.putExtra("first_lang",languageCode);
            i.putExtra("speech_gender",maleFemale);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    };

    View.OnClickListener BackAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            // finish comes before closeAllActivities; both run before the slide-out transition is
            // set for this exit.
            closeAllActivities();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };

    View.OnClickListener MaleFemaleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The female branch runs for any view other than iv_male. This listener is attached
            // only to the two images, so that means iv_female.
            if (v.getId() == R.id.iv_male) {
                iv_male.setImageResource(R.drawable.male_active);
                iv_female.setImageResource(R.drawable.female_inactive);
                maleFemale = "MALE";
            } else {
                iv_male.setImageResource(R.drawable.male_inactive);
                iv_female.setImageResource(R.drawable.female_active);
                maleFemale = "FEMALE";
            }
        }
    };

    AdapterView.OnItemSelectedListener CountryOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // position is used directly as an index into getCountryList, the same list given to
            // CountrySpinnerAdapter. Position 2 therefore gives the two-letter ID of the list's
            // third country.
            country = userClass.getConfigObject().getCountryList().get(position).getCountryTwoDigitID();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener LanguageOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Uses the same position-to-index rule as the country listener, against the list given
            // to LanguageSpinnerAdapter.
            languageCode = userClass.getConfigObject().getLanguageList().get(position).getTwoDigitLHCode();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        applicationObj.clearReferencesActivity(this);
        unRegisterBaseActivityReceiver();
    }

    /**
     * Both adapters get the system dropdown item layout. Each is built from the same config list
     * its selection listener later indexes.
     */
    private void setUpCountryAndLanguageAdapter()
    {
        //Country spinner
        CountrySpinnerAdapter countryAdapter = new CountrySpinnerAdapter(SignUpActivity1.this, userClass.getConfigObject().getCountryList());
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_country.setAdapter(countryAdapter);

        LanguageSpinnerAdapter languageSpinnerAdapter = new LanguageSpinnerAdapter(SignUpActivity1.this, userClass.getConfigObject().getLanguageList());
        languageSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_language.setAdapter(languageSpinnerAdapter);
    }

}
