/*
 * Drives the three sign-up screens against the running server. Step one picks country, language
 * and gender and passes them on as intent extras. Step two turns a spoken answer into Yes or No.
 * Step three validates the fields and posts the account. Actions go through helpers inherited from
 * AppTestBase: launch, click, type, nextScreen, waitFor, popupText and post. extras() gives steps
 * two and three the same ES, es and FEMALE values that step one produces, so each step can start
 * on its own. Shared state sits in the TTUserClass singleton and in ServiceConnector.BASE_URL,
 * which the last test repoints.
 */
package com.selvitix;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvitix.activity.AboutActivity;
import com.selvitix.activity.LandingActivity;
import com.selvitix.activity.SignUpActivity1;
import com.selvitix.activity.SignUpActivity2;
import com.selvitix.activity.SignUpActivity3;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.googlespeech.SpeechService;
import com.selvitix.service.ServiceConnector;
import com.selvitix.utility.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three sign-up steps, the sign-up field checks and its refused and failed requests. */
public class SignUpTest extends AppTestBase {

    @Test
    public void stepOnePassesCountryLanguageAndGender() {
        // The config must be loaded first, because the country spinner is checked against its
        // country list.
        loadConfig();
        SignUpActivity1 screen = launch(SignUpActivity1.class);
        Spinner country = screen.findViewById(R.id.spinner_country), language = screen.findViewById(R.id.spinner_language);
        assertEquals(TTUserClass.getInstance().getConfigObject().getCountryList().size(), country.getCount());
        // The test expects position 2 of the country list to be Spain and position 1 of the
        // language list to be the one whose code is es, which is why the extras below read ES and
        // es.
        country.setSelection(2);
        language.setSelection(1);
        // Idling the main looper lets the spinners apply both selections and rebuild their
        // selected views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Spain", ((TextView) country.getSelectedView().findViewById(R.id.tv_country_name)).getText().toString());
        ImageView flag = country.getSelectedView().findViewById(R.id.iv_country_image);
        // The flag image arrives asynchronously, so the test polls for a drawable rather than
        // reading it at once.
        waitFor(() -> flag.getDrawable() != null);
        // The female icon sets the gender that step two receives as speech_gender FEMALE.
        click(screen, R.id.iv_female);
        click(screen, R.id.btn_continue);
        Intent next = nextScreen(SignUpActivity2.class);
        assertEquals("ES", next.getStringExtra("country"));
        assertEquals("es", next.getStringExtra("first_lang"));
        assertEquals("FEMALE", next.getStringExtra("speech_gender"));
    }

    @Test
    public void stepTwoRecognizesTheSpokenAnswerAndPassesTheExtrasOn() throws Exception {
        // Each answer() call opens its own step-two screen, so this check and the next run on
        // separate activities.
        assertEquals("No", answer("no thank you").<EditText>findViewById(R.id.et_answer).getText().toString());

        SignUpActivity2 screen = answer("yes please");
        assertEquals("Yes", ((EditText) screen.findViewById(R.id.et_answer)).getText().toString());
        // A recognizer that capitalizes the answer gives Yes too.
        SignUpActivity2 capital = launch(SignUpActivity2.class, extras(new Intent(app, SignUpActivity2.class)));
        // The listener field is private, so reflection reaches it to feed a recognition result
        // straight in, with no audio involved.
        Field field = SignUpActivity2.class.getDeclaredField("mSpeechServiceListener");
        field.setAccessible(true);
        SpeechService.Listener listener = (SpeechService.Listener) field.get(capital);
        listener.onSpeechRecognized("Yes", true);
        listener.onSpeechRecognizedComplete();
        // Recognition callbacks post their work to the main looper, so it is idled before the
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yes", ((EditText) capital.findViewById(R.id.et_answer)).getText().toString());
        // The button is polled on the first screen because it only becomes visible some time after
        // the answer is set.
        waitFor(() -> screen.findViewById(R.id.btn_continue).getVisibility() == View.VISIBLE);
        click(screen, R.id.btn_continue);
        Intent next = nextScreen(SignUpActivity3.class);
        assertEquals("ES", next.getStringExtra("country"));
        assertEquals("es", next.getStringExtra("first_lang"));
        assertEquals("FEMALE", next.getStringExtra("speech_gender"));
    }

    /** Opens step 2, says the words (espeak-ng) into the microphone and waits for the answer. */
    private SignUpActivity2 answer(String words) throws Exception {
        say(words);
        allowMicrophone();
        // The audio and the microphone are prepared before the screen launches and the mic icon is
        // tapped.
        SignUpActivity2 screen = launch(SignUpActivity2.class, extras(new Intent(app, SignUpActivity2.class)));
        shadowOf(Looper.getMainLooper()).idle();
        click(screen, R.id.iv_mic);
        EditText answer = screen.findViewById(R.id.et_answer);
        // The recognized text arrives asynchronously, and an empty field means there is no result
        // yet.
        waitFor(() -> answer.getText().length() > 0);
        return screen;
    }

    private static Intent extras(Intent intent) {
        // These are the values step one yields for Spain, Spanish and female, so later steps start
        // as if step one had run.
        return intent.putExtra("country", "ES").putExtra("first_lang", "es").putExtra("speech_gender", "FEMALE");
    }

    private SignUpActivity3 stepThree() {
        return launch(SignUpActivity3.class, extras(new Intent(app, SignUpActivity3.class)));
    }

    /**
     * All four fields are typed and start is pressed even when some are blank, so one call gives
     * exactly one validation outcome.
     */
    private static void fill(SignUpActivity3 screen, String name, String email, String password, String confirm) {
        type(screen, R.id.et_name, name);
        type(screen, R.id.et_email, email);
        type(screen, R.id.et_pass, password);
        type(screen, R.id.et_confirm_pass, confirm);
        click(screen, R.id.btn_start_toktok);
    }

    @Test
    public void stepThreeCreatesTheAccountAndOpensTheSongList() throws Exception {
        SignUpActivity3 screen = stepThree();
        // The terms link opens AboutActivity with the terms heading. Afterwards the same screen is
        // still used for the sign-up below.
        click(screen, R.id.tv_terms_service);
        assertEquals("TERMS OF USE", nextScreen(AboutActivity.class).getStringExtra("heading"));

        // nanoTime makes the email unique on each run, so the server never reports it as already
        // registered.
        String email = "new." + System.nanoTime() + "@example.com";
        fill(screen, "Bea", email, "secret1", "secret1");
        // A successful sign-up ends on the song list, and the user singleton then holds the name
        // plus the country and voice from the extras.
        nextScreen(LandingActivity.class);
        TTUserClass user = TTUserClass.getInstance();
        assertEquals("Bea", user.getUserName());
        assertEquals("ES", user.getSettingObject().getCountryObj().getCountryTwoDigitID());
        assertEquals("FEMALE", user.getSettingObject().getVoiceType());
        // A direct login with the same password proves that the server stored the account.
        assertTrue(post("login", "email", email, "password", "secret1").getBoolean("status_flag"));
    }

    @Test
    public void signUpChecksEachFieldInOrder() {
        SignUpActivity3 screen = stepThree();
        // Each call fixes one more field, so the next check in order becomes the first to fail.
        // For example, "12345" fails the password check but "123456" passes it, moving the error
        // to the confirm field.
        fill(screen, "", "", "", "");
        assertEquals("Please enter Name", error(screen, R.id.et_name));
        fill(screen, "Bea", "", "", "");
        assertEquals("Please enter Email Id", error(screen, R.id.et_email));
        fill(screen, "Bea", "bea@", "", "");
        assertEquals("Please enter valid Email Id", error(screen, R.id.et_email));
        fill(screen, "Bea", "bea@example.com", "12345", "");
        assertTrue(error(screen, R.id.et_pass).startsWith("Sorry, password is not valid"));
        fill(screen, "Bea", "bea@example.com", "123456", "");
        assertTrue(error(screen, R.id.et_confirm_pass).startsWith("Sorry, password is not valid"));
        fill(screen, "Bea", "bea@example.com", "123456", "1234567");
        assertEquals("Password Not Matched", error(screen, R.id.et_confirm_pass));

        ImageView terms = screen.findViewById(R.id.iv_term_condition);
        // The terms box starts checked, and one tap clears it.
        assertTrue(Utility.checkImageResource(screen, terms, R.drawable.checknbox_checked));
        terms.performClick();
        assertTrue(Utility.checkImageResource(screen, terms, R.drawable.checknbox_unchecked));
        fill(screen, "Bea", "bea@example.com", "123456", "123456");
        // With every field valid but the terms unticked, only a toast appears and no screen is
        // started.
        assertEquals("Please agree to the Privacy Policy and Terms of Use", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static String error(SignUpActivity3 screen, int id) {
        // getError gives null when the field has no error, hence the null check before toString.
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        assertNotNull(error);
        return error.toString();
    }

    @Test
    public void refusedAndFailedSignUpShowPopups() throws Exception {
        // newAccount registers the email first, so signing up with it again is refused with the
        // already-registered popup.
        String taken = newAccount();
        fill(stepThree(), "Bea", taken, "secret1", "secret1");
        assertEquals("This email is already registered | Ok", popupText());
        popup().findViewById(R.id.btn_1).performClick();

        // Port 0 yields a free port, and closing the socket at the end of the try leaves nothing
        // listening there. Requests to BASE_URL then fail to connect and the app shows the
        // no-internet popup.
        try (ServerSocket socket = new ServerSocket(0)) {
            ServiceConnector.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        fill(stepThree(), "Bea", "bea." + System.nanoTime() + "@example.com", "secret1", "secret1");
        assertEquals(app.getString(R.string.no_internet) + " | Ok", popupText());
    }
}
