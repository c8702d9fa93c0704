/*
 * Covers the static content screens. AboutActivity takes its title from the heading extra and
 * loads the matching URL from the server config into a WebView. ContactActivity shows company
 * details from the config, holds a map fragment, and validates feedback before sending it.
 * HelpActivity plays a bundled video over a three-page slider inside a navigation drawer. The
 * About and Contact tests call loadConfig first, because their content comes from the config
 * singleton.
 */
package com.selvitix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.selvitix.activity.AboutActivity;
import com.selvitix.activity.ContactActivity;
import com.selvitix.activity.HelpActivity;
import com.selvitix.activity.WelcomeActivity;
import com.selvitix.classstructure.TTConfigClass;
import com.selvitix.classstructure.TTUserClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages from the config URLs, Contact with its feedback, and Help. */
public class PagesTest extends AppTestBase {

    /**
     * Returns the visible text of the TextView with the given id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachHeadingLoadsItsPageFromTheConfig() {
        loadConfig();
        TTConfigClass config = TTUserClass.getInstance().getConfigObject();
        // Each row pairs a heading extra, the URL the config holds for it, and the file name that
        // URL must end with after /pages/.
        String[][] pages = {{"ABOUT US", config.getAboutusURL(), "about.html"}, {"FAQ", config.getFAQURL(), "faq.html"},
                {"PRIVACY POLICY", config.getPrivacyURL(), "privacy.html"}, {"TERMS OF USE", config.getTermsandConditionsURL(), "terms.html"}};
        for (String[] page : pages) {
            AboutActivity about = launch(AboutActivity.class, new Intent(app, AboutActivity.class).putExtra("heading", page[0]));
            assertEquals(page[0], text(about, R.id.tv_heading));
            // The WebView is checked through its shadow's last loaded URL, since Robolectric
            // renders no content.
            assertEquals(page[1], shadowOf((WebView) about.findViewById(R.id.wv_about)).getLastLoadedUrl());
            // The URL is passed as the failure message, so a wrong address is printed when the
            // check fails.
            assertTrue(page[1], page[1].endsWith("/pages/" + page[2]));
        }
        // Terms of Use, opened from sign-up, has Back instead of the menu.
        AboutActivity terms = launch(AboutActivity.class, new Intent(app, AboutActivity.class).putExtra("heading", "TERMS OF USE"));
        assertEquals(View.GONE, terms.findViewById(R.id.iv_menu).getVisibility());
        click(terms, R.id.iv_back);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void contactShowsTheCompanyAndSendsFeedback() {
        loadConfig();
        ContactActivity contact = launch(ContactActivity.class);
        assertEquals("1 Example Street, Springfield", text(contact, R.id.tv_com_add));
        assertEquals("+1 555 0100", text(contact, R.id.tv_com_phone));
        // The map fragment is only checked for presence in the activity's fragment manager.
        assertNotNull(contact.getSupportFragmentManager().findFragmentById(R.id.map));

        // Whitespace alone counts as empty, so submitting shows the fill-up message instead of
        // sending.
        type(contact, R.id.et_feedback, "   ");
        click(contact, R.id.btn_submit);
        assertEquals("Please fill up feedback form | Ok", popupText());
        // btn_1 is the popup's only button, Ok, and dismisses it.
        popup().findViewById(R.id.btn_1).performClick();

        type(contact, R.id.et_feedback, "Nice songs");
        // The counter shows the characters left: 190 after the 10 characters typed, so the limit
        // works out to 200.
        assertEquals("190", text(contact, R.id.tv_char_count));
        click(contact, R.id.btn_submit);
        assertEquals("Thank you for your feedback | Ok", popupText());
    }

    @Test
    public void helpPlaysItsVideoOverTheSliderInsideTheDrawer() throws Exception {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        HelpActivity help = controller.get();
        assertNotNull(help.findViewById(R.id.drawer_layout));
        VideoView video = help.findViewById(R.id.VideoView);
        // The video URI refers to a resource by its numeric id; the next check confirms that this
        // id names a raw resource.
        assertEquals("android.resource://com.selvitix/2131623940", shadowOf(video).getVideoURIString());
        assertEquals("raw", app.getResources().getResourceTypeName(2131623940));
        ViewPager slider = help.findViewById(R.id.view_pager);
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) help.findViewById(R.id.li_circle_dot)).getChildCount());
        // Waits for the slider to advance by itself from page 0 to page 1.
        waitFor(() -> slider.getCurrentItem() == 1);

        click(help, R.id.btn_skip);
        nextScreen(WelcomeActivity.class);
        assertTrue(help.isFinishing());
        // Passes the controller so the video can be touched and the activity destroyed after Skip.
        touchVideoThenDestroy(controller);
    }
}
