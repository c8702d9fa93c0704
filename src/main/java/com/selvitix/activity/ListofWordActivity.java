/*
 * Shows how many words a user has in three groups (today, week and month) for a chosen month and
 * year. onCreate builds the views and calls setUpMonthAndYear, which fills both spinners, selects
 * the current month and year and sends the first request. Later spinner selections update
 * store_month and store_year and send the request again. startServiceForListWords gives
 * TTServiceClass one Messenger for ResultListofWords and one for ResultErrorHandler. The first
 * turns a successful reply into three marker lists and rebuilds the RecyclerView adapter; the
 * second shows error popups, and both dismiss the loader each request shows.
 */
package com.selvitix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.R;
import com.selvitix.adapter.MyExpandWordAdapter;
import com.selvitix.adapter.YearSpinnerAdapter;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTCountryClass;
import com.selvitix.classstructure.TTLanguageClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.popup.PopupCallBackOneButton;
import com.selvitix.popup.PopupClass;
import com.selvitix.service.TTServiceClass;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends DrawerActivity, which supplies the registerBaseActivityReceiver,
 * unRegisterBaseActivityReceiver and closeAllActivities calls used here.
 */
public class ListofWordActivity extends DrawerActivity {
    private Spinner spin_month, spin_year;
    private ArrayList<TTLanguageClass> countryList;
    private ArrayList<TTLanguageClass> languageList;
    private TTCountryClass countryClass;
    private TTLanguageClass languageClass;
    private ArrayList<String> monthList;
    private ArrayList<String> yearList;
    /**
     * Two-digit month ("01" to "12") and four-digit year sent to the service; both start empty,
     * and the selection listeners send a request only once both are non-empty.
     */
    private String store_month = "", store_year = "";
    private RecyclerView expend_recycler;
    private LinearLayoutManager layoutManager;
    private MyExpandWordAdapter myExpandAdapter;
    /**
     * These same list objects are reused across replies: the handler clears and refills them
     * before passing them to a new adapter.
     */
    private List<String> listToday = new ArrayList<>();
    private List<String> listWeek = new ArrayList<>();
    private List<String> listMonth = new ArrayList<>();
    private Calendar c = Calendar.getInstance();
    private TTUserClass userClass;
    private TTApplicationClass applicationObj;
    private CustomProgressDialog progressDialog;
    private TextView tv_user_name;
    private ImageView iv_back;
    private Button btn_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterBaseActivityReceiver in onDestroy.
        registerBaseActivityReceiver();
        Utility.setUpcustomTheme(this);
        setContentView(R.layout.activity_listof_word);
        countryList = new ArrayList<>();
        languageList = new ArrayList<>();
        monthList = new ArrayList<>();
        yearList = new ArrayList<>();
        userClass = TTUserClass.getInstance();
        progressDialog = new CustomProgressDialog(this);
        // The application object tracks which activity is current; onResume sets it and onPause
        // and onDestroy clear it.
        applicationObj = (TTApplicationClass) getApplicationContext();
        initView();
    }

    private void initView() {
        tv_user_name = findViewById(R.id.tv_user_name);
        iv_back = findViewById(R.id.iv_back);
        btn_email = findViewById(R.id.btn_email);
        spin_month = findViewById(R.id.spin_month);
        spin_year = findViewById(R.id.spin_year);
        // Concatenating with "" turns a null user name into the text "null" instead of passing
        // null to setText.
        tv_user_name.setText("" + userClass.getUserName());
        iv_back.setOnClickListener(BackAction);
        spin_month.setOnItemSelectedListener(MonthSelectedAction);
        spin_year.setOnItemSelectedListener(YearSelectedAction);
        setUpMonthAndYear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*TTApplication set the current activity*/
        applicationObj.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*clear Reference of the current activity*/
        applicationObj.clearReferencesActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference again and drops the receiver registered in onCreate.
        applicationObj.clearReferencesActivity(this);
        unRegisterBaseActivityReceiver();
    }

    View.OnClickListener BackAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the profile screen and then calls closeAllActivities rather than finishing
            // only this one; the right-slide animation marks a backward move.
            Intent i = new Intent(ListofWordActivity.this, MyProfileActivity.class);
            startActivity(i);
            closeAllActivities();
            ListofWordActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    };

    private void setUpMonthAndYear() {
        // Both values come from the device clock through currentMonth and currentYear, so the
        // first request uses the current month and year.
        store_month = currentMonth();
        store_year = currentYear();
        System.out.println("month1 : " + store_month);
        System.out.println("year : " + store_year);
        //for month spinner
        monthList.add("January");
        monthList.add("February");
        monthList.add("March");
        monthList.add("April");
        monthList.add("May");
        monthList.add("June");
        monthList.add("July");
        monthList.add("August");
        monthList.add("September");
        monthList.add("October");
        monthList.add("November");
        monthList.add("December");
        YearSpinnerAdapter adapter = new YearSpinnerAdapter(ListofWordActivity.this, monthList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_month.setAdapter(adapter);
        // "MM" gives a zero-padded string, so "03" parses to 3 and selects position 2, March.
        int pos = Integer.parseInt(store_month);
        spin_month.setSelection(pos - 1);
        //for year spinner
        for (int i = 2019; i <= 2119; i++) {
            yearList.add(Integer.toString(i));
        }
        YearSpinnerAdapter yearAdapter = new YearSpinnerAdapter(ListofWordActivity.this, yearList);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_year.setAdapter(yearAdapter);
        // indexOf matches the four-digit string from currentYear against these entries.
        spin_year.setSelection(yearList.indexOf(store_year));
        // Sends the first request directly; the spinner listeners set in initView can also fire
        // for these initial selections, and each calls startServiceForListWords once both values
        // are set.
        startServiceForListWords();
    }

    AdapterView.OnItemSelectedListener MonthSelectedAction = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Maps the displayed name back to its two-digit code, e.g. "October" becomes "10"; a
            // name outside this list leaves store_month unchanged.
            String month = adapterView.getSelectedItem().toString();
            if (month.equalsIgnoreCase("January")) {
                store_month = "01";
            } else if (month.equalsIgnoreCase("February")) {
                store_month = "02";
            } else if (month.equalsIgnoreCase("March")) {
                store_month = "03";
            } else if (month.equalsIgnoreCase("April")) {
                store_month = "04";
            } else if (month.equalsIgnoreCase("May")) {
                store_month = "05";
            } else if (month.equalsIgnoreCase("June")) {
                store_month = "06";
            } else if (month.equalsIgnoreCase("July")) {
                store_month = "07";
            } else if (month.equalsIgnoreCase("August")) {
                store_month = "08";
            } else if (month.equalsIgnoreCase("September")) {
                store_month = "09";
            } else if (month.equalsIgnoreCase("October")) {
                store_month = "10";
            } else if (month.equalsIgnoreCase("November")) {
                store_month = "11";
            } else if (month.equalsIgnoreCase("December")) {
                store_month = "12";
            }
            System.out.println("selected month : " + store_month);
            if (!store_month.isEmpty() && !store_year.isEmpty()) {
                startServiceForListWords();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    AdapterView.OnItemSelectedListener YearSelectedAction = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Year entries are already four-digit strings, so the selected text is stored as is.
            store_year = adapterView.getSelectedItem().toString();
            System.out.println("selected year : " + store_year);
            if (!store_month.isEmpty() && !store_year.isEmpty()) {
                startServiceForListWords();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    protected Handler ResultListofWords = new Handler() {
        public void handleMessage(final Message msg) {
            // Dismissed first so the loader closes on every path below, including the parse-error
            // path.
            progressDialog.dismissDialog();
            try {
                System.out.println("response : " + msg);
                // The reply arrives as a JSON string under "result" in the message data;
                // getBoolean throws if "status_flag" is missing or not a boolean, which leads to
                // the catch below.
                JSONObject jsonObject = new JSONObject(msg.getData().getString("result"));
                boolean status = jsonObject.getBoolean("status_flag");
                if (status) {
                    JSONObject words_obj = jsonObject.getJSONObject("words");
                    // Only the length of each array is used: today, week and month items become
                    // that many "1", "2" and "3" strings, e.g. a week array of four items gives
                    // four "2" entries.
                    JSONArray TodayArr = words_obj.getJSONArray("today");
                    listToday.clear();
                    for (int z = 0; z < TodayArr.length(); z++) {
                        listToday.add("1");
                    }
                    JSONArray WeekArr = words_obj.getJSONArray("week");
                    listWeek.clear();
                    for (int z = 0; z < WeekArr.length(); z++) {
                        listWeek.add("2");
                    }
                    JSONArray MonthArr = words_obj.getJSONArray("month");
                    listMonth.clear();
                    for (int z = 0; z < MonthArr.length(); z++) {
                        listMonth.add("3");
                    }
                    // A new adapter is built on every successful reply, so the list shows the
                    // latest month and year.
                    setUpWordExpandAdapter(listToday, listWeek, listMonth);
                } else {
                    // A false status shows the server's message, or an empty one if it is absent,
                    // and leaves the previous list on screen.
                    String msgPlaylist = jsonObject.optString("message");
                    PopupCallBackOneButton popupCallBack = new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {
                        }
                    };
                    PopupClass.showPopupWithTitleMessageOneButton(ListofWordActivity.this, "Ok", "", msgPlaylist, popupCallBack);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Reuses the same Message: the unreadable-reply text goes under "error_msg" and
                // ResultErrorHandler is called directly, on this thread, to show it.
                msg.getData().putString("error_msg", getString(R.string.unreadable_reply));
                ResultErrorHandler.handleMessage(msg);
            }
        }
    };

    protected Handler ResultErrorHandler = new Handler() {
        String errorType = "";

        public void handleMessage(final Message msg) {
            progressDialog.dismissDialog();
            // Nothing is shown when "error_msg" is absent or the activity is finishing, so no
            // popup is opened on a closing screen.
            if (msg.getData().getString("error_msg") != null) {
                if (!isFinishing()) {
                    String errorMsg = (msg.getData().getString("error_msg"));
                    // An empty message is treated as a connection problem and replaced by the
                    // no_internet text.
                    if (msg.getData().getString("error_msg").isEmpty()) {
                        errorMsg = getResources().getString(R.string.no_internet);
                    }
                    errorType = msg.getData().getString("error_type");
                    PopupCallBackOneButton popupCallBack = new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {
                        }
                    };
                    PopupClass.showPopupWithTitleMessageOneButton(ListofWordActivity.this, "Ok", "", errorMsg, popupCallBack);
                }
            }
        }
    };

    public void startServiceForListWords() {
        // The loader shown here stays up until one of the two handlers dismisses it.
        progressDialog.showLoader();
        System.out.println("m : " + store_month);
        System.out.println("y : " + store_year);
        // A new service object per request, given Messengers that wrap the two handlers above.
        TTServiceClass service = new TTServiceClass(ListofWordActivity.this, new Messenger(ResultListofWords), new Messenger(ResultErrorHandler));
        // Sends the stored user ID with the current store_month and store_year.
        service.listofWords(userClass.getUserId(), store_month, store_year);
    }

    private void setUpWordExpandAdapter(List<String> listToday, List<String> listWeek, List<String> listMonth) {
        // Looks up the view and creates a new layout manager and adapter on each call;
        // setHasFixedSize tells RecyclerView that content changes do not resize the view itself.
        expend_recycler = findViewById(R.id.expend_recycler);
        layoutManager = new LinearLayoutManager(this);
        myExpandAdapter = new MyExpandWordAdapter(this, listToday, listWeek, listMonth);
        expend_recycler.setLayoutManager(layoutManager);
        expend_recycler.setHasFixedSize(true);
        expend_recycler.setAdapter(myExpandAdapter);

    }

    private String currentMonth() {
        Calendar calrndr = Calendar.getInstance();
        // Formats the current time in the default time zone and locale; "MM" gives two digits,
        // padded with a leading zero.
        SimpleDateFormat monthDate = new SimpleDateFormat("MM");
        return monthDate.format(calrndr.getTime());
    }

    private String currentYear() {
        Calendar calrndr = Calendar.getInstance();
        // "yyyy" gives four digits; the result is looked up in yearList, so it has to match those
        // strings exactly.
        SimpleDateFormat yearDate = new SimpleDateFormat("yyyy");
        return yearDate.format(calrndr.getTime());
    }
}
