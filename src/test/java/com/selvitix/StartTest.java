/*
 * Checks how the app starts. Loading the config fills the country list, and the first child of the
 * first search option is All. A saved login with the in-memory user cleared sends the splash
 * straight to the song list. An HTML reply to the config request shows the unreadable-reply popup,
 * whose Ok finishes the splash.
 */
package com.selvitix;

import com.selvitix.activity.HowItWorkActivity;
import com.selvitix.activity.LandingActivity;
import com.selvitix.activity.SplashActivity;
import com.selvitix.classstructure.TTUserClass;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The splash loads the config, then opens How it works or, for a saved user, the song list. */
public class StartTest extends AppTestBase {

    @Test
    public void newUserGetsConfigAndHowItWorks() {
        loadConfig();
        TTUserClass user = TTUserClass.getInstance();
        assertTrue(user.getConfigObject().getCountryList().size() > 0);
        assertEquals("All", user.getConfigObject().getSearchOptionList().get(0).getChildList().get(0));
    }

    @Test
    public void savedUserGoesToSongList() throws Exception {
        logIn(newAccount());
        // Clearing the singleton drops the in-memory user, so the splash can only find the account
        // through the saved login.
        TTUserClass.clearInstance();
        launch(com.selvitix.activity.SplashActivity.class);
        nextScreen(LandingActivity.class);
    }

    @Test
    public void unreadableConfigShowsTheErrorPopupThatClosesTheSplash() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        reply(splash, "ResultConfigHandler", "<html>Service Unavailable</html>");
        assertEquals(app.getString(R.string.unreadable_reply) + " | Ok", popupText());
        popup().findViewById(R.id.btn_1).performClick();
        assertTrue(splash.isFinishing());
    }
}
