/*
 * Drives the landing screen's side drawer from start to finish. A fresh account first gets a name
 * and a picture posted straight to the server, then logs in through the UI. The test then checks
 * the drawer header, the label of every menu row, which screen and "heading" each row starts, and
 * the two-button logout popup. Started intents come off the shadow application's queue through
 * nextScreen, so rows are chosen one at a time and each intent is consumed before the next row is
 * clicked.
 */
package com.selvitix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;
import android.widget.TextView;


import com.selvitix.activity.AboutActivity;
import com.selvitix.activity.ContactActivity;
import com.selvitix.activity.HelpActivity;
import com.selvitix.activity.LandingActivity;
import com.selvitix.activity.MyProfileActivity;
import com.selvitix.activity.NotificationNewActivity;
import com.selvitix.activity.SplashActivity;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.utility.CircleImageView;
import com.selvitix.utility.Utility;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer shows the user, opens each screen of its menu, and logs out. */
public class DrawerTest extends AppTestBase {

    /**
     * Clicks a row by position with no row view. The position is passed as the id too, so the
     * menu's listener gets the same number twice.
     */
    private static void choose(Activity screen, int row) {
        ListView menu = screen.findViewById(R.id.lv_menu_items);
        menu.performItemClick(null, row, row);
    }

    @Test
    public void drawerShowsUserOpensMenuScreensAndLogsOut() throws Exception {
        String email = newAccount();
        // The account is set up over HTTP before any screen starts, so the new name and picture
        // are already on the server when the UI login fetches the user.
        String id = post("login", "email", email, "password", "secret1").getJSONObject("user_details").getString("id");
        byte[] picture = Files.readAllBytes(Paths.get("stubs/server/data/thumbs/1.png"));
        post("profile_update", "user_id", id, "name", "Ann Lee", "picture", Base64.getEncoder().encodeToString(picture));
        logIn(email);
        LandingActivity landing = launch(LandingActivity.class);
        assertEquals("Ann Lee", ((TextView) landing.findViewById(R.id.tv_user_name)).getText().toString());
        CircleImageView avatar = landing.findViewById(R.id.civ_profile_image);
        // The avatar loads asynchronously, so this waits for a BitmapDrawable whose bitmap is 64
        // wide. The cast works because CircleImageView leaves its drawable unwrapped.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);

        ListView menu = landing.findViewById(R.id.lv_menu_items);
        String rows = "";
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each row view comes from the adapter rather than from the laid-out list, so rows off
            // screen count too. Every label is followed by a comma, hence the trailing comma in
            // the expected string.
            rows += ((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.tv_menu_item)).getText() + ",";
        }
        assertEquals("Menu,My Profile,Notifications,About Us,Contact Us,FAQ,Help,Privacy Policy,", rows);
        // These are parallel arrays indexed by row. Row 0, "Menu", is a header and starts nothing.
        // About Us, FAQ and Privacy Policy all open AboutActivity and differ only in "heading";
        // the other rows send no heading, which reads back as null.
        Class<?>[] screens = {null, MyProfileActivity.class, NotificationNewActivity.class, AboutActivity.class,
                ContactActivity.class, AboutActivity.class, HelpActivity.class, AboutActivity.class};
        String[] headings = {null, null, null, "ABOUT US", null, "FAQ", null, "PRIVACY POLICY"};
        choose(landing, 0);
        // Row 0 is checked at once, so a stray intent from it cannot be taken by the nextScreen of
        // row 1.
        assertNull(shadowOf(app).getNextStartedActivity());
        for (int i = 1; i < screens.length; i++) {
            choose(landing, i);
            Intent next = nextScreen((Class) screens[i]);
            assertEquals(headings[i], next.getStringExtra("heading"));
        }
        choose(launch(NotificationNewActivity.class), 0);
        nextScreen(LandingActivity.class);

        click(landing, R.id.tv_logout);
        assertTrue(popupText().contains("Do you want to Logout?"));
        // btn_1 declines the logout: the signed-in user id is unchanged.
        popup().findViewById(R.id.btn_1).performClick();
        assertEquals(id, TTUserClass.getInstance().getUserId());
        click(landing, R.id.tv_logout);
        popupText();
        popup().findViewById(R.id.btn_2).performClick();
        Intent splash = nextScreen(SplashActivity.class);
        // btn_2 confirms the logout. Splash is started with FLAG_ACTIVITY_CLEAR_TOP, and the user
        // id is emptied both in the singleton and in the copy read back from preferences.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("", TTUserClass.getInstance().getUserId());
        assertEquals("", Utility.fetchUserClass(app).getUserId());
    }
}
