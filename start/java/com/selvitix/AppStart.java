package com.selvitix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, with Robolectric as the host: launches the manifest's
 * launcher activity, lets the main looper run along with the clock until nothing new happens,
 * starts each screen the app asks for and prints each screen and popup it reaches. The app's
 * server (ServiceConnector.BASE_URL, system property selvitix.server) must be running.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The host plays each bundled sound and video as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Set<Dialog> seen = new HashSet<>();
        long quietSince = System.currentTimeMillis(), end = quietSince + 60000;
        while (intent != null || System.currentTimeMillis() - quietSince < 10000 && System.currentTimeMillis() < end) {
            if (intent != null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("screen: " + screen.getSimpleName());
                Robolectric.buildActivity(screen, intent).setup();
                quietSince = System.currentTimeMillis();
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && seen.add(dialog)) {
                    System.out.println("popup:" + texts(dialog.getWindow().getDecorView()));
                    quietSince = System.currentTimeMillis();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return " " + ((TextView) view).getText();
        String all = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }
}
