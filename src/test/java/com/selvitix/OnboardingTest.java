/*
 * Exercises the two onboarding screens. How it works has an auto-advancing slider with page dots,
 * an intro video with a mute toggle, and Skip and close buttons. Welcome has two buttons that open
 * sign-up and log-in. The slider check measures wall-clock time to confirm that the first page
 * change comes roughly three seconds after launch.
 */
package com.selvitix;

import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.selvitix.activity.HowItWorkActivity;
import com.selvitix.activity.LoginActivity;
import com.selvitix.activity.SignUpActivity1;
import com.selvitix.activity.WelcomeActivity;
import com.selvitix.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How it works (video, slider, Skip) and Welcome (Sign up or Log in). */
public class OnboardingTest extends AppTestBase {

    @Test
    public void howItWorksSlidesEveryThreeSecondsMutesAndSkipsToWelcome() throws Exception {
        HowItWorkActivity screen = launch(HowItWorkActivity.class);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        ViewGroup dots = screen.findViewById(R.id.li_circle_dot);
        assertEquals(3, dots.getChildCount());
        // Each dot is an ImageView, and the active one shows the xml_active_dots drawable; at
        // launch only the first is active.
        assertTrue(active(screen, dots, 0));
        long start = System.currentTimeMillis();
        waitFor(() -> pager.getCurrentItem() == 1);
        // 2500 ms rather than 3000 leaves slack for timer imprecision while still ruling out an
        // immediate advance.
        assertTrue(System.currentTimeMillis() - start >= 2500);
        assertTrue(active(screen, dots, 1) && !active(screen, dots, 0));

        // Robolectric's VideoView prepares nothing, so the test hands it a player as the platform would.
        VideoView video = screen.findViewById(R.id.VideoView);
        MediaPlayer player = new MediaPlayer();
        // Calls the screen's prepared listener with this player, so the mute button has a player
        // whose volume can be read back.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        ImageView mute = screen.findViewById(R.id.iv_mute);
        mute.performClick();
        // Muting sets the volume to 0, and unmuting restores 0.75.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        assertTrue(Utility.checkImageResource(screen, mute, R.drawable.speakeroff_white));
        mute.performClick();
        assertEquals(0.75f, shadowOf(player).getLeftVolume(), 0);

        click(screen, R.id.btn_skip);
        nextScreen(WelcomeActivity.class);
        assertTrue(screen.isFinishing());

        // A second instance, built through a controller, checks that close finishes the screen;
        // touchVideoThenDestroy then takes it, with its video, through destruction.
        ActivityController<HowItWorkActivity> again = Robolectric.buildActivity(HowItWorkActivity.class).setup();
        click(again.get(), R.id.iv_close);
        assertTrue(again.get().isFinishing());
        touchVideoThenDestroy(again);
    }

    /**
     * True when dot i currently shows the active drawable.
     */
    private static boolean active(HowItWorkActivity screen, ViewGroup dots, int i) {
        return Utility.checkImageResource(screen, (ImageView) dots.getChildAt(i), R.drawable.xml_active_dots);
    }

    @Test
    public void welcomeOpensSignUpOrLogIn() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        click(welcome, R.id.btn_signup);
        nextScreen(SignUpActivity1.class);
        // A fresh Welcome screen is launched for the second button, since the first one has
        // already moved on.
        click(launch(WelcomeActivity.class), R.id.btn_login);
        nextScreen(LoginActivity.class);
    }
}
