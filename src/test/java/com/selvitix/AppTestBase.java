package com.selvitix;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvitix.activity.HowItWorkActivity;
import com.selvitix.activity.LandingActivity;
import com.selvitix.activity.LoginActivity;
import com.selvitix.activity.SplashActivity;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.googlespeech.SpeechService;
import com.selvitix.service.ServiceConnector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app on Robolectric against a stand-in server on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static StandInServer server;
    private static final AtomicInteger users = new AtomicInteger();
    protected Application app;

    @Before
    public void startApp() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        ServiceConnector.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TTUserClass.clearInstance();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, with the clock, until the condition holds; fails after 30 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app, screen));
    }

    /** Waits for the app to start a screen and returns its intent. */
    protected Intent nextScreen() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected Intent nextScreen(Class<? extends Activity> expected) {
        Intent intent = nextScreen();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for a popup and returns its visible texts joined by " | ". */
    protected String popupText() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).isEmpty());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).substring(3);
    }

    protected static Dialog popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && !(view instanceof EditText)) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : " | " + text;
        }
        String all = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Loads the server's config the way the splash screen does. */
    protected void loadConfig() {
        launch(SplashActivity.class);
        nextScreen(HowItWorkActivity.class);
    }

    /**
     * From now on the microphone hears espeak-ng say the words, then silence. At 160 words a
     * minute, with sox's repeatable dither, pocketsphinx hears "yes please" and the first line of
     * the catalogue right.
     */
    protected static void say(String words) throws Exception {
        File wav = File.createTempFile("say", ".wav"), raw = File.createTempFile("say", ".raw");
        new ProcessBuilder("espeak-ng", "-s", "160", "-w", wav.getPath(), words).start().waitFor();
        new ProcessBuilder("sox", "-R", wav.getPath(), "-t", "raw", "-r", "16000", "-c", "1", "-b", "16",
                "-e", "signed-integer", "-L", raw.getPath()).start().waitFor();
        final byte[] pcm = Files.readAllBytes(raw.toPath());
        wav.delete();
        raw.delete();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int pos;

            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                int n = Math.max(0, Math.min(size, pcm.length - pos));
                System.arraycopy(pcm, pos, b, off, n);
                Arrays.fill(b, off + n, off + size, (byte) 0);
                pos += n;
                return size;
            }
        });
    }

    /** Grants the microphone and lets the screens bind the speech service, as a device would. */
    protected void allowMicrophone() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SpeechService.class),
                Robolectric.setupService(SpeechService.class).onBind(null));
    }

    /**
     * A touch on the video hides close and mute while the media controller shows, for 3 s; once
     * the screen is destroyed, its slider timer is cancelled and takes no more tasks.
     */
    protected static void touchVideoThenDestroy(ActivityController<? extends Activity> controller) throws Exception {
        Activity screen = controller.get();
        screen.findViewById(R.id.VideoView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_close).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_mute).getVisibility());
        controller.pause().stop().destroy();
        Field field = screen.getClass().getDeclaredField("timer");
        field.setAccessible(true);
        assertThrows(IllegalStateException.class, () -> ((Timer) field.get(screen)).schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    /** Hands the screen's reply handler, named, the reply text, as TTServiceClass does. */
    protected static void reply(Activity screen, String handler, String result) throws Exception {
        Field field = screen.getClass().getDeclaredField(handler);
        field.setAccessible(true);
        Message message = Message.obtain();
        message.getData().putString("result", result);
        ((Handler) field.get(screen)).handleMessage(message);
    }

    /** A form POST straight to the stand-in server, as test set-up. */
    protected static JSONObject post(String action, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(ServiceConnector.BASE_URL + action).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Signs a new account up on the server and returns its email; the password is "secret1". */
    protected static String newAccount() throws Exception {
        String email = "user" + users.incrementAndGet() + "." + System.nanoTime() + "@example.com";
        post("signup", "name", "Ann", "email", email, "password", "secret1", "country", "ES",
                "first_lang", "es", "speech_gender", "female");
        return email;
    }

    /** Loads the config and logs the account in through the log-in screen, up to the song list. */
    protected void logIn(String email) {
        loadConfig();
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_username, email);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        nextScreen(LandingActivity.class);
    }

    /** Test code only: a purchase of the given seconds, reported to the server, then logged in. */
    protected static void buyTime(String email, String seconds) throws Exception {
        String id = post("login", "email", email, "password", "secret1").getJSONObject("user_details").getString("id");
        post("save_purchase", "user_id", id, "seconds", seconds, "order_id", "test." + System.nanoTime());
    }
}
