/*
 * Shows the company address and phone from the shared config, a map with one fixed marker, and a
 * feedback box with a live count of characters left. Submitting sends the trimmed text with the
 * user's email to the backend through TTServiceClass. Its reply comes back through two Messengers
 * to the success and error Handlers. Both handlers hide the loader and show a one-button popup; a
 * success reply that cannot be parsed is turned into an error and passed to the error handler.
 * Lifecycle hooks keep the application's current-activity reference and loop music in step with
 * this screen.
 */
package com.selvitix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvitix.R;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.popup.PopupCallBackOneButton;
import com.selvitix.popup.PopupClass;
import com.selvitix.service.TTServiceClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends DrawerActivity implements OnMapReadyCallback {

    // --------widget
    private CustomProgressDialog progressDialog;
    private TextView tv_com_name,tv_com_add,tv_com_phone,tv_char_count;
    private EditText et_feedback;
    private Button btn_submit ;
    //-------------framework classes
    private GoogleMap mMap;
    private TTUserClass userClass;
    private TTApplicationClass applicationObject;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the content is set and unregistered again in onDestroy.
        registerBaseActivityReceiver();
        Utility.setUpcustomTheme(ContactActivity.this);
        setBodyContentView(R.layout.activity_contact);
        userClass= TTUserClass.getInstance();
        progressDialog=new CustomProgressDialog(ContactActivity.this);
        applicationObject= (TTApplicationClass) getApplicationContext();
        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        applicationObject.startLoopMusic();
        applicationObject.setCurrentActivity(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        applicationObject.clearReferencesActivity(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        applicationObject.clearReferencesActivity(this);
        unRegisterBaseActivityReceiver();
    }

    private void initView()
    {
        // getMapAsync calls onMapReady later, once the fragment's map is available, so the marker
        // is not drawn during onCreate.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        et_feedback=(EditText)findViewById(R.id.et_feedback);
        tv_char_count=(TextView)findViewById(R.id.tv_char_count);


        tv_com_name=(TextView)findViewById(R.id.tv_com_name);
        tv_com_add=(TextView)findViewById(R.id.tv_com_add);
        tv_com_phone=(TextView)findViewById(R.id.tv_com_phone);



        btn_submit=(Button)findViewById(R.id.btn_submit);

        // Read once in onCreate from the config held by the user singleton.
        tv_com_add.setText(userClass.getConfigObject().getCompanyAddress());
        tv_com_phone.setText(userClass.getConfigObject().getCompanyPhoneNo());

        et_feedback.addTextChangedListener(sendFeedBackMessage);
        btn_submit.setOnClickListener(ButtonContactAction);
    }

    TextWatcher sendFeedBackMessage =  new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows 200 minus the current length after every change; for example, 37 typed
            // characters show "163".
            tv_char_count.setText(String.valueOf(200 - s.length()));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The marker and camera use these fixed coordinates rather than the company address shown
        // in the text fields.
        LatLng southAfrica = new LatLng(-30.5595, 22.9375);
        mMap.addMarker(new MarkerOptions().position(southAfrica).title("South Africa"));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(southAfrica));

    }
    //-----------onclick action------------------------
    View.OnClickListener ButtonContactAction = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Trimmed first, so a message of only spaces counts as empty and gets the fill-up
            // prompt instead of being sent.
            String msgText=et_feedback.getText().toString().trim();
            if(msgText.isEmpty()){
                PopupClass.showPopupWithTitleMessageOneButton(ContactActivity.this,"Ok","", "Please fill up feedback form", new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            }
            else{
                startServiceForFeedBackPostAction(msgText);
            }
        }
    };



    //----------HANDLER CLASSES--------------
    //-------------RESULT SUCCES HANDLER--------------------
    protected Handler ResultFeedBackAction = new Handler()
    {
        public void handleMessage(Message msg)
        {
            progressDialog.dismissDialog();
            try
            {
                System.out.println("response : "+msg);
                JSONObject object = new JSONObject(msg.getData().getString("result"));
                // getBoolean throws a JSONException when "status_flag" is missing or not a
                // boolean, which sends the reply to the catch below. Both outcomes show the
                // server's "message" in the same popup.
                if(object.getBoolean("status_flag")){
                    System.out.println("positive response : yes");
                    PopupClass.showPopupWithTitleMessageOneButton(ContactActivity.this,"Ok","", object.optString("message"), new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
                }
                else{
                    System.out.println("negative response : No");
                    PopupClass.showPopupWithTitleMessageOneButton(ContactActivity.this,"Ok","", object.optString("message"), new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
                }
            }
            catch (JSONException e){
                e.printStackTrace();
                // The unreadable-reply text is written into the same message bundle, because the
                // error handler only acts on a non-null "error_msg". Calling handleMessage
                // directly runs it now on this thread instead of queuing it.
                msg.getData().putString("error_msg", getString(R.string.unreadable_reply));
                ResultErrorHandler.handleMessage(msg);
            }
        }
    };
    //-------------RESULT error HANDLER--------------------
    protected Handler ResultErrorHandler = new Handler()
    {
        String errorType = "";

        public void handleMessage(Message msg)
        {
            progressDialog.dismissDialog();

            // No popup appears when "error_msg" is absent or the activity is finishing. An empty
            // value is shown as the no-internet string.
            if (msg.getData().getString("error_msg") != null)
            {
                if(isFinishing())
                   return;
                String msgText=msg.getData().getString("error_msg");
                if(msg.getData().getString("error_msg").isEmpty())msgText=getResources().getString(R.string.no_internet);
                errorType=msg.getData().getString("error_type");
                PopupClass.showPopupWithTitleMessageOneButton(ContactActivity.this,"Ok","", msgText, new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {

                    }
                });
            }
        }
    };
    private void startServiceForFeedBackPostAction(String message) {
        // The loader stays up until one of the handlers dismisses it.
        progressDialog.showLoader();
        //----------Service initiation-----------------------
        TTServiceClass ttserviceclass=new TTServiceClass(ContactActivity.this, new Messenger(ResultFeedBackAction),new Messenger(ResultErrorHandler));
        // Sent under the email held by the user singleton, together with the checked, trimmed
        // message.
        ttserviceclass.sendFeedBackPostAction(userClass.getUserEmail(), message);

    }


}
