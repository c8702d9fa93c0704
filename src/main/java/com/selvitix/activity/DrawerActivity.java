/*
 * Hosts a navigation drawer around a body layout that each subclass supplies. onCreate sets the
 * drawer shell, finds the header views inside the NavigationView, and fills in the user's name and
 * picture from the TTUserClass singleton. A subclass then calls setBodyContentView, which adds its
 * layout into li_body, wires that layout's menu button and builds the eight-entry menu list. A tap
 * on a menu entry is mapped by position to a destination screen. For most entries, the drawer
 * checks the current activity held by the application object so the screen already showing is not
 * started again. Logout asks for confirmation and sends a logout request through TTServiceClass;
 * on any reply it clears the stored user and returns to SplashActivity.
 */
package com.selvitix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.selvitix.R;
import com.selvitix.adapter.DrawerListAdapter;
import com.selvitix.application.TTApplicationClass;
import com.selvitix.classstructure.TTDrawerMenuItemClass;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.popup.PopupCallBackTwoButton;
import com.selvitix.popup.PopupClass;
import com.selvitix.service.TTServiceClass;
import com.selvitix.utility.CircleImageView;
import com.selvitix.utility.CustomProgressDialog;
import com.selvitix.utility.Utility;

import java.util.ArrayList;

public class DrawerActivity extends AppBaseActivity {
    private DrawerLayout drawer;

    /**
     * Shared with subclasses; it supplies the image loader for the profile picture and the current
     * activity that the menu and back handling compare against.
     */
    protected TTApplicationClass applicationObj;

    private CustomProgressDialog progressDialog;
    private Typeface typeFaceBook, typeFaceMedium;
    private TextView tv_word_learned;
    private NavigationView navigationView;
    private TTUserClass userClass;

    private LinearLayout li_body;

    private ImageView iv_menu, iv_menu_close;
    private ListView lv_menu_items;
    private View footerView;

    /**
     * The order of entries here defines the positions that MenuListClickListener switches on.
     */
    private ArrayList<TTDrawerMenuItemClass> menuList = new ArrayList<>();
    public TextView tv_user_name;
    private TextView tv_logout;
    private CircleImageView civ_profile_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer shell must be set before the findViewById calls below; subclasses add their
        // own screen through setBodyContentView, not setContentView.
        setContentView(R.layout.activity_drawer);

        userClass = TTUserClass.getInstance();
        applicationObj = (TTApplicationClass) getApplicationContext();
        progressDialog = new CustomProgressDialog(this);

        typeFaceBook = ResourcesCompat.getFont(this, R.font.gotham_book);
        typeFaceMedium = ResourcesCompat.getFont(this, R.font.gotham_medium);

        li_body = findViewById(R.id.li_body);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // The menu list and header widgets live inside the NavigationView's layout, so they are
        // looked up there.
        lv_menu_items = navigationView.findViewById(R.id.lv_menu_items);
        iv_menu_close = navigationView.findViewById(R.id.iv_menu_close);
        tv_user_name = navigationView.findViewById(R.id.tv_user_name);
        tv_word_learned = navigationView.findViewById(R.id.tv_word_learned);
        civ_profile_image = navigationView.findViewById(R.id.civ_profile_image);
        tv_logout = navigationView.findViewById(R.id.tv_logout);

        iv_menu_close.setOnClickListener(CloseMenuOnClickListener);
        lv_menu_items.setOnItemClickListener(MenuListClickListener);
        tv_logout.setOnClickListener(LogoutOnClickListener);

        tv_user_name.setText(userClass.getUserName());
        // The profile object must be present, since its media URL is read without a check.
        civ_profile_image.setImageUrl(userClass.getProfileObject().getMediaURL(), applicationObj.getImageLoader());
    }


    /**
     * Inflates a subclass layout and appends it to li_body. It must run after onCreate has bound
     * li_body. The inflated layout must contain a view with id iv_menu, because the open-drawer
     * listener is set on it without a null check.
     */
    public void setBodyContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(layoutResID, null);
        li_body.addView(contentView);
        iv_menu = contentView.findViewById(R.id.iv_menu);

        iv_menu.setOnClickListener(OpenMenuOnClickListener);
        // Calling this again is harmless for the list contents, because populateMenuListData
        // clears menuList before adding entries.
        populateMenuListData();
    }

    private void setDrawerListAdapter() {
        // A new adapter is built over menuList each time the menu is repopulated.
        DrawerListAdapter adapter = new DrawerListAdapter(this, menuList);
        lv_menu_items.setAdapter(adapter);
    }

    AdapterView.OnItemClickListener MenuListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The drawer closes on every tap, even when the chosen screen is already the current
            // one and nothing else happens.
            drawer.closeDrawer(Gravity.START);
            // This reads whichever activity last registered itself with the application object, as
            // HelpActivity does in onResume.
            Activity mActivity = applicationObj.getCurrentActivity();
            Intent intent;
            System.out.println("applicationObj : " + applicationObj);
            System.out.println("currentActivity : " + mActivity.getLocalClassName());

            // Positions 0 to 7 follow the add order in populateMenuListData, so reordering one
            // requires reordering the other. For example, position 2 is the third entry added,
            // "Notifications".
            switch (i) {
                case 0:
                    // menu
                    if (!(LandingActivity.class.isInstance(mActivity))) {
                        intent = new Intent(DrawerActivity.this, LandingActivity.class);
                        startActivity(intent);
                        // The new screen is started first, then closeAllActivities from the base
                        // class runs, then the slide animation is applied to this transition.
                        closeAllActivities();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                    break;
                case 1:
                    // My Profile
                    if (!(MyProfileActivity.class.isInstance(mActivity))) {
                        intent = new Intent(DrawerActivity.this, MyProfileActivity.class);
                        startActivity(intent);
                        closeAllActivities();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                    break;
                case 2:
                    // Notification
                    if (!(NotificationNewActivity.class.isInstance(mActivity))) {
                        intent = new Intent(DrawerActivity.this, NotificationNewActivity.class);
                        startActivity(intent);
                        closeAllActivities();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                    break;
                case 3:
                    // About US
                    intent = new Intent(DrawerActivity.this, AboutActivity.class);
                    intent.putExtra("heading", "ABOUT US");
                    startActivity(intent);
                    closeAllActivities();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
                case 4:
                    // Contact US
                    if (!(ContactActivity.class.isInstance(mActivity))) {
                        intent = new Intent(DrawerActivity.this, ContactActivity.class);
                        startActivity(intent);
                        closeAllActivities();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                    break;
                case 5:
                    // FAQ
                    intent = new Intent(DrawerActivity.this, AboutActivity.class);
                    intent.putExtra("heading", "FAQ");
                    startActivity(intent);
                    closeAllActivities();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
                case 6:
                    // Help
                    if (!(HelpActivity.class.isInstance(mActivity))) {
                        intent = new Intent(DrawerActivity.this, HelpActivity.class);
                        startActivity(intent);
                        closeAllActivities();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                    break;
                case 7:
                    // Privacy Policy
                    intent = new Intent(DrawerActivity.this, AboutActivity.class);
                    intent.putExtra("heading", "PRIVACY POLICY");
                    startActivity(intent);
                    closeAllActivities();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
            }
        }
    };

    View.OnClickListener CloseMenuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            drawer.closeDrawer(Gravity.START);
        }
    };

    View.OnClickListener OpenMenuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Fired by the iv_menu button in the body layout bound in setBodyContentView.
            drawer.openDrawer(Gravity.LEFT);
        }
    };

    View.OnClickListener LogoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The first button leaves the session as it is; only the second button starts the
            // logout.
            PopupClass.showPopupLogout(DrawerActivity.this, "Logout", "Do you want to Logout?", new PopupCallBackTwoButton() {
                @Override
                public void onFirstButtonClick() {

                }

                @Override
                public void onSecondButtonClick() {
                    progressDialog.showLoader();
                    // The same handler receives both the result and the error messenger, so
                    // success and failure both end in a local logout.
                    TTServiceClass serviceClass = new TTServiceClass(DrawerActivity.this, new Messenger(ResultErrorHandler), new Messenger(ResultErrorHandler));
                    serviceClass.logoutPostAction(userClass.getUserId());

                }
            });
        }
    };

    /**
     * Handles replies from the logout request; the content of the message is not inspected.
     */
    protected Handler ResultErrorHandler = new Handler() {

        String errorType = "";

        @Override
        public void handleMessage(Message msg) {
            // The loader shown before the request is dismissed, and then the local session is
            // cleared whatever the reply was.
            progressDialog.dismissDialog();
            logoutClickListener();
        }
    };

    @Override
    public void onBackPressed() {
        // After the default back handling, any screen other than the landing screen sends the user
        // to LandingActivity. On the landing screen itself, all activities are closed.
        super.onBackPressed();
        if (!(LandingActivity.class.isInstance(applicationObj.getCurrentActivity()))) {
            Intent intent = new Intent(this, LandingActivity.class);
            startActivity(intent);
            closeAllActivities();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else {
            closeAllActivities();
        }
    }

    private void populateMenuListData() {
        // Clearing first stops entries from being added twice when the body is set more than once.
        menuList.clear();
        // Each entry gets its own object; reusing one instance would make every list slot point to
        // the same entry.
        TTDrawerMenuItemClass menuItemClass = new TTDrawerMenuItemClass();

        // set Menu
        menuItemClass.setMenuItem("Menu");
        menuItemClass.setImgName("");
        menuItemClass.setSelected(false);
        menuList.add(menuItemClass);

        // set My Profile
        menuItemClass = new TTDrawerMenuItemClass();
        menuItemClass.setMenuItem("My Profile");
        menuItemClass.setImgName("");
        menuItemClass.setSelected(false);
        menuList.add(menuItemClass);

        // set Notification
        menuItemClass = new TTDrawerMenuItemClass();
        menuItemClass.setMenuItem("Notifications");
        menuItemClass.setImgName("");
        menuItemClass.setSelected(false);
        menuList.add(menuItemClass);

        // set About US
        menuItemClass = new TTDrawerMenuItemClass();
        menuItemClass.setMenuItem("About Us");
        menuItemClass.setImgName("");
        menuItemClass.setSelected(false);
        menuList.add(menuItemClass);

        // set Contact US
        menuItemClass = new TTDrawerMenuItemClass();
        menuItemClass.setMenuItem("Contact Us");
        menuItemClass.setImgName("");
        menuItemClass.setSelected(false);
        menuList.add(menuItemClass);

        // set FAQ
        menuItemClass = new TTDrawerMenuItemClass();
        menuItemClass.setMenuItem("FAQ");
        menuItemClass.setImgName("");
        menuItemClass.setSelected(false);
        menuList.add(menuItemClass);

        // set Help
        menuItemClass = new TTDrawerMenuItemClass();
        menuItemClass.setMenuItem("Help");
        menuItemClass.setImgName("");
        menuItemClass.setSelected(false);
        menuList.add(menuItemClass);

        // set Privacy Policy
        menuItemClass = new TTDrawerMenuItemClass();
        menuItemClass.setMenuItem("Privacy Policy");
        menuItemClass.setImgName("");
        menuItemClass.setSelected(false);
        menuList.add(menuItemClass);

        // The adapter is attached only after all eight entries exist.
        setDrawerListAdapter();
    }

    private void logoutClickListener() {
        // The reset singleton returned by clearInstance replaces the local reference and is then
        // saved with Utility.saveUserClass, overwriting the stored user.
        userClass = TTUserClass.clearInstance();
        Utility.saveUserClass(this, userClass);
        Intent intent = new Intent(this, SplashActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing SplashActivity in the task come to the top,
        // with the activities above it finished. closeAllActivities then closes the rest.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        closeAllActivities();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

}
