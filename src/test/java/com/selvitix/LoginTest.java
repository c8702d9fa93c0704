/*
 * Exercises the login screen: a successful login and the user fields it fills, the order of field
 * checks, the password visibility toggle, the forgot-password dialog, and the popups for a refused
 * or failed request. Server state is prepared with direct POSTs before the screen starts. Some
 * replies are injected by calling a named handler of the screen through reflection, which reaches
 * branches the server would not produce, such as a reply without a playlist or a body that is not
 * JSON.
 */
package com.selvitix;

import android.app.Dialog;
import android.text.InputType;
import android.widget.EditText;

import com.selvitix.activity.LandingActivity;
import com.selvitix.activity.LoginActivity;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.service.ServiceConnector;

import org.junit.Test;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, its field checks, show/hide password, forgot password, and its refused and failed requests. */
public class LoginTest extends AppTestBase {

    @Test
    public void logInFillsTheUserAndOpensTheSongList() throws Exception {
        // Video "2" is added to the playlist before login, so the login reply carries it; the test
        // expects it back as "[2]".
        String email = newAccount();
        String id = post("login", "email", email, "password", "secret1").getJSONObject("user_details").getString("id");
        post("add_playlist", "user_id", id, "video_id", "2");

        LoginActivity screen = launch(LoginActivity.class);
        type(screen, R.id.et_username, email);
        type(screen, R.id.et_password, "secret1");
        click(screen, R.id.btn_login);
        nextScreen(LandingActivity.class);
        TTUserClass user = TTUserClass.getInstance();
        assertEquals(id, user.getUserId());
        assertEquals("Ann", user.getUserName());
        assertEquals("ES", user.getSettingObject().getCountryObj().getCountryTwoDigitID());
        // The welcome notification is matched by prefix only, so the rest of its text can vary.
        assertTrue(user.getNotificationList().get(0).getNotificationTitle().startsWith("Welcome, Ann!"));
        assertEquals("[2]", user.getMyPlaylistIDs().toString());

        // A reply without a playlist leaves the playlist empty.
        reply(screen, "ResultLoginHandler", "{\"status_flag\":true,\"user_details\":{\"id\":\"" + id + "\",\"notifications\":[]}}");
        nextScreen(LandingActivity.class);
        assertTrue(user.getMyPlaylistIDs().isEmpty());
    }

    @Test
    public void logInChecksFieldsAndShowsOrHidesThePassword() {
        LoginActivity screen = launch(LoginActivity.class);
        EditText email = screen.findViewById(R.id.et_username), password = screen.findViewById(R.id.et_password);
        // The checks run one at a time, in this order: empty email, malformed email, then empty
        // password. Each click stops at the first failing field, and none of them starts a screen.
        click(screen, R.id.btn_login);
        assertEquals("Please enter emailID", email.getError().toString());
        email.setText("ann@");
        click(screen, R.id.btn_login);
        assertEquals("Please enter valid email address", email.getError().toString());
        email.setText("ann@example.com");
        click(screen, R.id.btn_login);
        assertEquals("Please enter password", password.getError().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        click(screen, R.id.iv_show_password);
        // The first tap sets the visible-password variation on its own. The second tap sets it
        // back to the class-plus-password pair, so the two values compared differ.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(screen, R.id.iv_show_password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndShowsTheServersAnswer() throws Exception {
        String email = newAccount();
        LoginActivity screen = launch(LoginActivity.class);
        click(screen, R.id.tv_forgot);
        Dialog forgot = popup();
        EditText field = forgot.findViewById(R.id.et_email_forgot);
        forgot.findViewById(R.id.btn_submit_forgot).performClick();
        assertEquals("Please enter registered EmailID", field.getError().toString());
        field.setText("ann@");
        // An address that fails the email check keeps the dialog open; no error text is asserted
        // for this case.
        forgot.findViewById(R.id.btn_submit_forgot).performClick();
        assertTrue(forgot.isShowing());
        field.setText(email);
        forgot.findViewById(R.id.btn_submit_forgot).performClick();
        assertFalse(forgot.isShowing());
        // A valid registered address closes the dialog. The server's answer then appears in a new
        // popup followed by its Ok button.
        assertEquals("Your password reset request for " + email + " has been received | Ok", popupText());
        popup().dismiss();
        // A non-JSON body passed straight to the forgot-password handler produces the
        // unreadable_reply message instead.
        reply(screen, "ResultForgotPasswprdHandler", "Bad gateway");
        assertEquals(app.getString(R.string.unreadable_reply) + " | Ok", popupText());
    }

    @Test
    public void refusedAndFailedLogInShowPopups() throws Exception {
        LoginActivity screen = launch(LoginActivity.class);
        type(screen, R.id.et_username, newAccount());
        type(screen, R.id.et_password, "wrong1");
        click(screen, R.id.btn_login);
        // A wrong password shows the server's refusal text; btn_1 closes that popup so the next
        // popupText waits for a fresh one.
        assertEquals("Invalid email or password | Ok", popupText());
        popup().findViewById(R.id.btn_1).performClick();

        // Binding a ServerSocket to port 0 takes a free port, and closing it right away leaves
        // nothing listening there. The next login then cannot connect, and the screen shows
        // no_internet without starting a screen. startApp sets BASE_URL again before each test.
        try (ServerSocket socket = new ServerSocket(0)) {
            ServiceConnector.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        click(screen, R.id.btn_login);
        assertEquals(app.getString(R.string.no_internet) + " | Ok", popupText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
