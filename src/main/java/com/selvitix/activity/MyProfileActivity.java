/*
 * Shows the signed-in user's profile from the shared TTUserClass instance and lets the user edit
 * the name, voice gender, country, first language, the ttmt switch and the profile picture, then
 * posts the edits to the server. initView fills the widgets and copies the current settings into
 * string fields. The click, switch and spinner listeners overwrite those fields, and the update
 * button sends them together with the picture's bytes. A new picture comes from the camera or the
 * gallery once the matching runtime permission is held; it is downsampled, saved through Utility,
 * edited in ImageEditActivity and read back into img_profile. Server replies arrive on Handlers
 * wrapped in Messengers; the success handlers parse JSON, and on a parse failure they pass the
 * message to the shared error handler.
 */
package com.selvitix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.selvitix.R;
import com.selvitix.adapter.CountrySpinnerAdapter;
import com.selvitix.adapter.LanguageSpinnerAdapter;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTMediaClass;
import com.selvitix.classstructure.TTPurchaseClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.imageedit.ImageEditActivity;
import com.selvitix.imageedit.ImageUtility;
import com.selvitix.popup.PopUpCallBackTwoParameter;
import com.selvitix.popup.PopupCallBackOneButton;
import com.selvitix.popup.PopupClass;
import com.selvitix.service.TTServiceClass;
import com.selvitix.utility.CircleImageView;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs inside the DrawerActivity shell. The layout is set through setBodyContentView rather than
 * setContentView, and the base receiver is registered in onCreate and unregistered in onDestroy.
 */
public class MyProfileActivity extends DrawerActivity {

    private TextView txt_client_name, txt_client_learn, tv_change_password, tv_left_timing, tv_purchase_timing;
    private ImageView iv_male, iv_female, img_edit;
    private Button btn_view_words, btn_update, btn_buy;
    private LinearLayout li_purchase;
    private Switch switch_first_lang;
    private Spinner spin_change_lang, spin_change_country;
    private TTUserClass userClass;
    private CustomProgressDialog progressDialog;
    private CircleImageView img_profile, img_pick;
    private TTApplicationClass applicationObj;
    /**
     * Both storage permissions are asked for together. onRequestPermissionsResult only checks the
     * first entry of the result, which is the read permission.
     */
    private String[] storage_permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes 201 to 203 come back through onActivityResult, and 102 and 103 come back
     * through onRequestPermissionsResult. Within each callback they must stay distinct so the
     * switch and the if chain can tell the camera, gallery and crop steps apart.
     */
    private static final int REQUEST_CAMERA_CODE = 201;
    private static final int REQUEST_STROAGE_CODE = 202;
    private static final int REQUEST_CROP_CODE = 203;
    private static final int PERMISSIONS_REQUEST_STORAGE = 102;
    private static final int PERMISSIONS_REQUEST_CAMERA = 103;
    /**
     * The pending profile values sent by startServiceForUpdateProfile. initView seeds them from
     * the saved settings, and the listeners overwrite them as the user edits, so nothing is saved
     * until Update is pressed.
     */
    private String maleFemale = "", country = "", languageCode = "", ttmt = "";
    /**
     * Shared between the picture steps. clickImageFromCamera sets uri and file before launching
     * the camera, and onActivityResult and imageCropFunction read them when the result comes back.
     */
    Intent camIntent, galIntent;
    Uri uri;
    File file;
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBaseActivityReceiver();
        Utility.setUpcustomTheme(this);
        // The layout must be in place before initView runs, because initView looks up every widget
        // by id.
        setBodyContentView(R.layout.activity_my_profile);
        // Every screen value is read from this shared instance, so its settings, profile and
        // config objects must already be populated before this activity opens.
        userClass = TTUserClass.getInstance();
        progressDialog = new CustomProgressDialog(this);
        applicationObj = (TTApplicationClass) getApplicationContext();
        initView();
    }

    private void initView() {
        img_pick = (CircleImageView) findViewById(R.id.img_pick);
        img_profile = (CircleImageView) findViewById(R.id.img_profile);
        img_edit = (ImageView) findViewById(R.id.img_edit);
        li_purchase = (LinearLayout) findViewById(R.id.li_purchase);
        switch_first_lang = (Switch) findViewById(R.id.switch_first_lang);
        spin_change_lang = (Spinner) findViewById(R.id.spin_change_lang);
        spin_change_country = (Spinner) findViewById(R.id.spin_change_country);
        btn_view_words = (Button) findViewById(R.id.btn_view_words);
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        txt_client_name = (TextView) findViewById(R.id.txt_client_name);
        tv_left_timing = (TextView) findViewById(R.id.tv_left_timing);
        tv_change_password = (TextView) findViewById(R.id.tv_change_password);
        tv_purchase_timing = (TextView) findViewById(R.id.tv_purchase_timing);
        iv_male = (ImageView) findViewById(R.id.iv_male);
        iv_female = (ImageView) findViewById(R.id.iv_female);
        txt_client_learn = (TextView) findViewById(R.id.txt_client_learn);
        txt_client_name.setText(userClass.getUserName());
        // The totals are joined into one label, for example 12 words and 30 attempts become "Total
        // Words Learned: 12 | Total Attempts: 30".
        txt_client_learn.setText("Total Words Learned: " + userClass.getTotalLearnedWords() + " | " + "Total Attempts: " +
                "" + userClass.getTotalAttempts());

        // The posted Runnable runs on this thread's looper after initView and onCreate have
        // returned, so the remaining-time text is set on a later turn of the message loop.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                tv_left_timing.setText(userClass.getPurchaseObject().getTimereamening());
            }
        });

        System.out.println("voice type : " + userClass.getSettingObject().getVoiceType());
        // Only "MALE", in any letter case, lights the male icon. Any other value, including an
        // empty string, shows female as active.
        if (userClass.getSettingObject().getVoiceType().equalsIgnoreCase("MALE")) {
            iv_male.setImageResource(R.drawable.male_active);
            iv_female.setImageResource(R.drawable.female_inactive);
        } else {
            iv_female.setImageResource(R.drawable.female_active);
            iv_male.setImageResource(R.drawable.male_inactive);
        }
        // An empty value or "0" leaves the switch off. Any other value, such as "1", turns it on.
        // Each branch also swaps the track drawable so the look matches the checked state.
        if (!userClass.getTtmt().isEmpty()) {
            if (userClass.getTtmt().equalsIgnoreCase("0")) {
                switch_first_lang.setChecked(false);
                switch_first_lang.setTrackDrawable(getResources().getDrawable(R.drawable.xml_switch_off));
            } else {
                switch_first_lang.setChecked(true);
                switch_first_lang.setTrackDrawable(getResources().getDrawable(R.drawable.xml_switch_on));
            }
        } else {
            switch_first_lang.setChecked(false);
            switch_first_lang.setTrackDrawable(getResources().getDrawable(R.drawable.xml_switch_off));
        }

        // The image is only requested when the saved avatar URL is non-empty. Otherwise
        // img_profile keeps whatever image the layout gives it.
        if (!userClass.getProfileObject().getMediaURL().isEmpty()) {
            img_profile.setImageUrl(userClass.getProfileObject().getMediaURL(), applicationObj.getImageLoader());
        }

        // These copies are what the update sends if the user changes nothing. The spinners can
        // still overwrite country and languageCode once they report a selection.
        maleFemale = userClass.getSettingObject().getVoiceType();
        country = userClass.getSettingObject().getCountryObj().getCountryTwoDigitID();
        languageCode = userClass.getSettingObject().getLanguageObject().getTwoDigitLHCode();
        ttmt = userClass.getTtmt();


        // The listeners are attached after the switch state is set above. Because of that order,
        // the initial setChecked call does not run SwitchLangAction.
        img_pick.setOnClickListener(ImagePickAction);
        switch_first_lang.setOnCheckedChangeListener(SwitchLangAction);
        tv_change_password.setOnClickListener(ChangePasswordAction);
        btn_view_words.setOnClickListener(ListOfWordAction);
        iv_male.setOnClickListener(MaleFemaleClickListener);
        iv_female.setOnClickListener(MaleFemaleClickListener);
        // A Spinner reports its first selection to this listener after layout. That call replaces
        // country and languageCode with the entry actually shown, which is position 0 when
        // setUpCountryAndLanguageAdapter finds no match.
        spin_change_country.setOnItemSelectedListener(CountryOnItemSelectedListener);
        spin_change_lang.setOnItemSelectedListener(LanguageOnItemSelectedListener);
        btn_update.setOnClickListener(UpdateButtonAction);
        btn_buy.setOnClickListener(BuyClickListener);

        // The pencil icon unlocks the name field for editing. UpdateButtonAction locks it again
        // once a non-empty name is sent.
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_client_name.setEnabled(true);
            }
        });
        setUpCountryAndLanguageAdapter();
    }

    View.OnClickListener ChangePasswordAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the submit callback acts. Closing the popup does nothing, so no request is sent
            // and no loader is shown.
            PopupClass.popWithChangePassword(MyProfileActivity.this,
                    new PopUpCallBackTwoParameter() {
                        @Override
                        public void onSubmitButtonClick(String oldPassword, String newPassword) {
                            startServiceForChangePassword(oldPassword, newPassword);
                        }

                        @Override
                        public void onCloseButtonClick() {

                        }

                    });
        }
    };

    View.OnClickListener MaleFemaleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped view's id decides the gender. Both icons share this listener, so any id
            // other than iv_male is treated as female.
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


    View.OnClickListener ImagePickAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSelectImageClick();
        }
    };

    View.OnClickListener ListOfWordAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The word list is started first, and closeAllActivities is called afterwards. This
            // screen then uses the same slide animation as the buy screen.
            Intent intent = new Intent(MyProfileActivity.this, ListofWordActivity.class);
            MyProfileActivity.this.startActivity(intent);
            MyProfileActivity.this.closeAllActivities();
            MyProfileActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    };


    AdapterView.OnItemSelectedListener CountryOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the same country list that setUpCountryAndLanguageAdapter gives
            // the adapter, so the item shown and the code stored always match.
            country = userClass.getConfigObject().getCountryList().get(position).getCountryTwoDigitID();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    AdapterView.OnItemSelectedListener LanguageOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // As with the country, the position maps into the language list passed to
            // LanguageSpinnerAdapter. That keeps the displayed language and languageCode aligned.
            languageCode = userClass.getConfigObject().getLanguageList().get(position).getTwoDigitLHCode();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    CompoundButton.OnCheckedChangeListener SwitchLangAction = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The switch state is stored as the string "1" or "0", the same form that initView
            // reads from getTtmt, and the track drawable is swapped to match.
            if (isChecked) {
                switch_first_lang.setTrackDrawable(getResources().getDrawable(R.drawable.xml_switch_on));
                ttmt = "1";
            } else {
                switch_first_lang.setTrackDrawable(getResources().getDrawable(R.drawable.xml_switch_off));
                ttmt = "0";
            }
        }
    };

    View.OnClickListener BuyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyProfileActivity.this, BuyProduct.class);
            MyProfileActivity.this.startActivity(intent);
            MyProfileActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    };

    View.OnClickListener UpdateButtonAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The name is checked after trimming, so a name of only spaces is rejected with a
            // field error and no request is sent.
            if (txt_client_name.getText().toString().trim().isEmpty()) {
                txt_client_name.setError("Please enter Name");
            } else {
                txt_client_name.setEnabled(false);
                startServiceForUpdateProfile();
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // The activity registers itself as the current one on resume and clears that reference on
        // pause and destroy. This way the application object only points to it while it is in
        // front.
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

    private void setUpCountryAndLanguageAdapter() {
        // Both adapters read the config lists held by userClass, and the selection listeners index
        // into those same lists.
        CountrySpinnerAdapter country_adapter = new CountrySpinnerAdapter(MyProfileActivity.this, userClass.getConfigObject().getCountryList());
        country_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_change_country.setAdapter(country_adapter);
        LanguageSpinnerAdapter language_adapter = new LanguageSpinnerAdapter(MyProfileActivity.this, userClass.getConfigObject().getLanguageList());
        language_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_change_lang.setAdapter(language_adapter);

        // When a saved country code exists, the first list entry whose code matches it
        // case-insensitively is selected. With no match, or an empty code, the spinner stays at
        // position 0.
        if (!userClass.getSettingObject().getCountryObj().getCountryTwoDigitID().isEmpty()) {
            System.out.println("voice selected : " + userClass.getSettingObject().getCountryObj().getCountryTwoDigitID());
            for (int i = 0; i < userClass.getConfigObject().getCountryList().size(); i++) {
                if (userClass.getConfigObject().getCountryList().get(i).getCountryTwoDigitID().equalsIgnoreCase(userClass.getSettingObject().getCountryObj().getCountryTwoDigitID())) {
                    spin_change_country.setSelection(i);
                    break;
                }
            }
        }

        // The language selection works the same way: the first case-insensitive match on the
        // two-digit code wins, and no match leaves position 0 selected.
        if (!userClass.getSettingObject().getLanguageObject().getTwoDigitLHCode().isEmpty()) {
            System.out.println("language selected : " + userClass.getSettingObject().getLanguageObject().getTwoDigitLHCode());
            for (int i = 0; i < userClass.getConfigObject().getLanguageList().size(); i++) {
                if (userClass.getConfigObject().getLanguageList().get(i).getTwoDigitLHCode().equalsIgnoreCase(userClass.getSettingObject().getLanguageObject().getTwoDigitLHCode())) {
                    spin_change_lang.setSelection(i);
                    break;
                }
            }
        }
    }


    public void onSelectImageClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because the dialog is not cancelable, only its three buttons close it. Camera and
        // Gallery each start a permission check, and Cancel simply closes it.
        builder.setMessage("Choose the image resource")
                .setCancelable(false)
                .setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getCameraPermission();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getStoragePermission();
                        dialog.cancel();
                    }
                }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void getStoragePermission() {
        // The gallery is opened only when both the read and write permissions are held. Otherwise
        // both are requested, and onRequestPermissionsResult opens the gallery when the read
        // permission is granted.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getImageFromGallery();
        } else {
            ActivityCompat.requestPermissions(this, storage_permissions, PERMISSIONS_REQUEST_STORAGE);
        }
    }


    public void getCameraPermission() {
        // When the camera permission is missing it is requested. Once it is granted,
        // onRequestPermissionsResult calls this method again, which now passes the check and
        // launches the camera.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            clickImageFromCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
        }
    }

    private void getStoragePermissionForCamera() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            clickImageFromCamera();
        } else {
            ActivityCompat.requestPermissions(this, storage_permissions, PERMISSIONS_REQUEST_STORAGE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_STORAGE: {
                // A cancelled request can return an empty result array, so the length is checked
                // before the first entry is read. A denial ends the flow silently.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageFromGallery();
                }
                break;
            }
            case PERMISSIONS_REQUEST_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCameraPermission();
                }
                break;
            }

        }
    }

    public void getImageFromGallery() {
        // The chooser wraps an ACTION_PICK request on the shared image store. The chosen item
        // comes back as data.getData() under REQUEST_STROAGE_CODE.
        galIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(galIntent, "Select image from gallery"), REQUEST_STROAGE_CODE);
    }

    public void clickImageFromCamera() {
        camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The timestamp gives each capture its own file name, so a new photo never overwrites an
        // earlier one.
        // The app's own folder on external storage needs no storage permission.
        file = new File(getExternalFilesDir(null),  "file" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // The FileProvider authority must match the provider declared for the app, or
        // getUriForFile throws. The camera writes its photo into file through this uri.
        uri = FileProvider.getUriForFile(this, "com.selvitix.provider", file);
        camIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        camIntent.putExtra("return-data", true);
        startActivityForResult(camIntent, REQUEST_CAMERA_CODE);
    }

    public void imageCropFunction() {
        String imagePath = "";
        // The uri field is shared: the camera path sets it before launch and the gallery path
        // overwrites it from the result. When this check passes, the path comes from the file
        // field, which only the camera path sets and the gallery path clears.
        if (file != null && ImageUtility.validateUri(uri) && uri.toString().contains("file")) {
            // The file name begins with "file", so the content uri built for it contains that
            // word. Gallery uris reach the other branch, because onActivityResult sets file to
            // null first.
            imagePath = file.getAbsolutePath();
        } else {
            // For a gallery pick, the filesystem path is looked up from the uri's DATA column.
            imagePath = ImageUtility.getRealPathFromURI(MyProfileActivity.this, uri, MediaStore.Images.ImageColumns.DATA);
        }

        // Decoding happens in two passes. The first pass has inJustDecodeBounds set, so it only
        // fills in the image size. That size and the 400 by 400 target give the sample size used
        // by the second pass, which decodes the downsampled bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = ImageUtility.calculateInSampleSize(options,
                400, 400);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // If the path cannot be decoded, the bitmap is null, nothing is saved and the editor is
        // not opened.
        if (bitmap != null) {
            byte[] storedArray = Utility.bitmapToByteArray(bitmap);

            // The image bytes are passed through the array saved by Utility rather than in the
            // intent. After REQUEST_CROP_CODE returns, onActivityResult reads the edited bytes
            // back from the same store.
            Utility.saveImageByteArray(MyProfileActivity.this, storedArray);

            Intent intent = new Intent(MyProfileActivity.this,
                    ImageEditActivity.class);
            intent.putExtra("callingForm", "SignupConveyanceActivity");
            startActivityForResult(intent, REQUEST_CROP_CODE);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // A camera result is only processed on RESULT_OK, because file and uri were set before
        // launch and a cancelled capture leaves nothing to read.
        if ((requestCode == REQUEST_CAMERA_CODE) && (resultCode == RESULT_OK)) {
            imageCropFunction();

        } else if (requestCode == REQUEST_STROAGE_CODE) {
            // A gallery result is processed whenever data is present, whatever the result code.
            // The new uri replaces the camera's, and file is cleared so imageCropFunction takes
            // the path from the uri.
            if (data != null) {
                uri = data.getData();
                file = null;
                imageCropFunction();
            }
        } else if (requestCode == REQUEST_CROP_CODE) {
            if (resultCode == RESULT_OK) {
                // On a successful edit, the bytes saved for the editor are loaded and shown.
                // img_profile now holds the bitmap that startServiceForUpdateProfile will later
                // upload.
                byte[] ba = Utility.fetchImageByteArray(MyProfileActivity.this);
                Bitmap bitmap = Utility.byteArrayToBitmap(ba);
                img_profile.setImageBitmap(bitmap);

            }
        }
    }

    private void startServiceForChangePassword(String oldPassword, String newPassword) {
        // The loader stays up until one of the two handlers dismisses it. The service reports
        // success through the first Messenger and failure through the second.
        progressDialog.showLoader();
        new TTServiceClass(MyProfileActivity.this, new Messenger(ResultChangePasswordHandler),
                new Messenger(ResultErrorHandler)).changePasswordPostAction(userClass.getUserId(), oldPassword, newPassword);

    }

    protected Handler ResultChangePasswordHandler = new Handler() {
        String errorType = "";

        @Override
        public void handleMessage(Message msg) {
            // The loader is dismissed before parsing, so it closes even when the reply is not
            // valid JSON. The message is shown whatever the outcome; a missing "message" key
            // throws, and the error popup is shown.
            progressDialog.dismissDialog();
            try {
                JSONObject jobj = new JSONObject(msg.getData().getString("result"));
                PopupClass.showPopupWithTitleMessageOneButton(MyProfileActivity.this, "Ok", "", jobj.getString("message"), new
                        PopupCallBackOneButton() {
                            @Override
                            public void onFirstButtonClick() {

                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
                msg.getData().putString("error_msg", getString(R.string.unreadable_reply));
                // handleMessage is called directly, so the error popup is shown on the same
                // thread, carrying the added error_msg text. Dismissing the loader again there is
                // harmless.
                ResultErrorHandler.handleMessage(msg);
            }
        }
    };

    private void startServiceForUpdateProfile() {
        progressDialog.showLoader();
        // The one-byte default is what gets sent when img_profile has no drawable or no bitmap.
        // Otherwise the displayed bitmap is converted to bytes.
        byte[] storedArray = new byte[1];
        if (img_profile.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) img_profile.getDrawable()).getBitmap();
            if (bitmap != null) {
                storedArray = Utility.bitmapToByteArray(bitmap);
            }
        }
        // The request sends the pending values edited on this screen, not those saved in
        // userClass. userClass is updated only from the server's reply.
        new TTServiceClass(MyProfileActivity.this, new Messenger(ResultUpdateHandler),
                new Messenger(ResultErrorHandler)).profileUpdatePostAction(userClass.getUserId(), txt_client_name.getText().toString(),
                country, languageCode, maleFemale, ttmt, storedArray);
    }

    protected Handler ResultUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismissDialog();
            System.out.println("ResultLoginHandler : " + msg.getData().getString("result"));
            try {
                JSONObject jobj = new JSONObject(msg.getData().getString("result"));
                // getBoolean throws when status_flag is missing or not a boolean. The catch then
                // shows the error popup; the loader is already dismissed.
                if (jobj.getBoolean("status_flag")) {
                    JSONObject profileObj = jobj.getJSONObject("user_details");
                    // Each key is read with optString, which gives an empty string when the key is
                    // missing. Missing fields therefore overwrite the user's saved values with
                    // empty strings instead of throwing.
                    userClass.setUserId(profileObj.optString("id"));
                    userClass.setUserName(profileObj.optString("name"));
                    userClass.setUserEmail(profileObj.optString("email"));
                    userClass.setTtmt(profileObj.optString("ttmt"));
                    userClass.setTts(profileObj.optString("tts"));
                    // The returned name is also written to tv_user_name, so that label shows the
                    // server's copy of the new name.
                    tv_user_name.setText(profileObj.optString("name"));

                    TTMediaClass mediaObj = new TTMediaClass();
                    mediaObj.setMediaURL(profileObj.optString("avatar"));
                    userClass.setProfileObject(mediaObj);

                    // The purchase object is replaced by a new one that carries only the remaining
                    // time from this reply.
                    TTPurchaseClass purchaseClass = new TTPurchaseClass();
                    purchaseClass.setTimereamening(profileObj.optString("time_remaining"));
                    userClass.setPurchaseObject(purchaseClass);

                    // The country, language and voice fields are updated in place on the existing
                    // settings objects, so any code holding those objects sees the new values.
                    userClass.getSettingObject().getCountryObj().setCountryTwoDigitID(profileObj.optString("country"));
                    userClass.getSettingObject().getLanguageObject().setTwoDigitLHCode(profileObj.optString("first_lang"));
                    userClass.getSettingObject().setVoiceType(profileObj.optString("speech_gender"));


                    // The updated user is stored only after every field has been copied, and a
                    // later parse error cannot leave a half-written save behind.
                    Utility.saveUserClass(MyProfileActivity.this, userClass);

                    PopupClass.showPopupWithTitleMessageOneButton(MyProfileActivity.this, "Ok", "", jobj.optString("message"), new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });


                } else {
                    // When status_flag is false, only the server's message is shown and userClass
                    // is left untouched.
                    PopupClass.showPopupWithTitleMessageOneButton(MyProfileActivity.this, "Ok", "", jobj.optString("message"), new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON is routed to the error handler, which shows the
                // unreadable_reply text instead of failing silently.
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
            // Messages without error_msg are dropped after the loader is dismissed, and no popup
            // is shown once the activity is finishing.
            if (msg.getData().getString("error_msg") == null || isFinishing()) {
                return;
            }
            String app_error_msg = msg.getData().getString("error_msg");
            // An empty error_msg is shown as the no_internet text, so the popup never appears
            // blank.
            if (msg.getData().getString("error_msg").isEmpty()) {
                app_error_msg = getResources().getString(R.string.no_internet);
            }
            // The error type is stored in this handler's field each time, but it does not change
            // the popup's text.
            errorType = msg.getData().getString("error_type");
            PopupClass.showPopupWithTitleMessageOneButton(MyProfileActivity.this, "Ok", "", app_error_msg, new
                    PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
        }
    };


}
