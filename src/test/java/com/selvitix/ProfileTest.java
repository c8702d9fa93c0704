/*
 * Tests the profile screen against the test server. It shows the logged-in user's data, refuses an
 * empty name, and changes the picture through the camera or the gallery and then the crop screen.
 * Update sends the edited fields, which are checked by logging in again, and the change password
 * popup validates its fields. takePhoto writes a real PNG where the camera intent asked for it,
 * then feeds the camera result and afterwards the crop result back to the profile screen, in the
 * order the platform delivers them. Server state is read with post, so each check sees what was
 * stored and not only what is on screen.
 */
package com.selvitix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.selvitix.activity.BuyProduct;
import com.selvitix.activity.ListofWordActivity;
import com.selvitix.activity.MyProfileActivity;
import com.selvitix.classstructure.TTUserClass;
import com.selvitix.imageedit.ImageEditActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile, its picture cropped in ImageEditActivity, and the change password popup. */
public class ProfileTest extends AppTestBase {

    /**
     * Returns the current text of the view with the given id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id an ImageView's image was created from, read through
     * Robolectric's drawable shadow; used to tell which gender icon is active.
     */
    private static int shownResource(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Casts the image to a BitmapDrawable, so it only works once the view shows a decoded bitmap
     * rather than a resource image.
     */
    private static Bitmap shownBitmap(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Takes a 300x200 photo with the camera and crops it; returns the crop screen, finished. */
    private ImageEditActivity takePhoto(MyProfileActivity profile, boolean done) throws Exception {
        // Camera permission is granted before the pick button is tapped, since the camera path
        // needs it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(profile, R.id.img_pick);
        // The chooser's positive button selects the camera; the gallery path later uses the
        // negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent camera = nextScreen();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 300 by 200 PNG into the app's external files directory, under the last path
        // segment of the output URI the camera intent named.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png",
                new File(profile.getExternalFilesDir(null), output.getLastPathSegment()));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextScreen(ImageEditActivity.class);
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, crop).setup().get();
        // The crop view shows a 200 by 200 square, the shorter side of the 300 by 200 photo.
        assertEquals(200, shownBitmap(edit, R.id.iv_crop_image).getWidth());
        assertEquals(200, shownBitmap(edit, R.id.iv_crop_image).getHeight());
        // Done should give RESULT_OK and Back RESULT_CANCELED; the caller checks whichever code
        // comes back.
        if (done) {
            click(edit, R.id.btn_done);
        } else {
            edit.onBackPressed();
        }
        assertTrue(edit.isFinishing());
        // Hands the crop screen's own result code back to the profile screen, as the platform
        // would when the crop screen finishes.
        shadowOf(profile).receiveResult(crop, shadowOf(edit).getResultCode(), null);
        return edit;
    }

    @Test
    public void profileShowsTheUserAndUpdateSendsTheEdits() throws Exception {
        String email = newAccount();
        buyTime(email, "120");
        logIn(email);
        MyProfileActivity profile = launch(MyProfileActivity.class);
        // The time left loads asynchronously after login, so the test waits until the 120 bought
        // earlier is shown.
        waitFor(() -> text(profile, R.id.tv_left_timing).equals("120"));
        assertEquals("Ann", text(profile, R.id.txt_client_name));
        assertEquals("Total Words Learned: 0 | Total Attempts: 0", text(profile, R.id.txt_client_learn));
        assertEquals(R.drawable.female_active, shownResource(profile, R.id.iv_female));
        assertTrue(((Switch) profile.findViewById(R.id.switch_first_lang)).isChecked());
        Spinner country = profile.findViewById(R.id.spin_change_country), language = profile.findViewById(R.id.spin_change_lang);
        // Selected spinner positions are mapped back through the config lists so that codes are
        // compared, not positions that depend on list order.
        assertEquals("ES", TTUserClass.getInstance().getConfigObject().getCountryList().get(country.getSelectedItemPosition()).getCountryTwoDigitID());
        assertEquals("es", TTUserClass.getInstance().getConfigObject().getLanguageList().get(language.getSelectedItemPosition()).getTwoDigitLHCode());

        // The name is locked until the pencil is tapped; an empty name is refused.
        EditText name = profile.findViewById(R.id.txt_client_name);
        assertFalse(name.isEnabled());
        click(profile, R.id.img_edit);
        type(profile, R.id.txt_client_name, "  ");
        click(profile, R.id.btn_update);
        // A blank name is refused with an error on the field, and the field stays editable.
        assertEquals("Please enter Name", name.getError().toString());
        assertTrue(name.isEnabled());

        // Leaving the crop screen keeps the old picture; Done shows the square crop.
        Object before = ((ImageView) profile.findViewById(R.id.img_profile)).getDrawable();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(takePhoto(profile, false)).getResultCode());
        // assertSame proves the very same drawable object is still shown after cancelling.
        assertSame(before, ((ImageView) profile.findViewById(R.id.img_profile)).getDrawable());
        assertEquals(Activity.RESULT_OK, shadowOf(takePhoto(profile, true)).getResultCode());
        // A 200-pixel-wide bitmap confirms that the square crop replaced the picture.
        assertEquals(200, shownBitmap(profile, R.id.img_profile).getWidth());
        // A gallery picture at a file address is cropped, not the last photo.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile, R.id.img_pick);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        File picture = new File(profile.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The picker's result carries a file URI to a 160 by 120 PNG; its crop is 120 wide, the
        // shorter side, which shows the gallery file was used and not the earlier 300 by 200
        // photo.
        shadowOf(profile).receiveResult(nextScreen(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent picked = nextScreen(ImageEditActivity.class);
        assertEquals(120, shownBitmap(Robolectric.buildActivity(ImageEditActivity.class, picked).setup().get(), R.id.iv_crop_image).getWidth());

        type(profile, R.id.txt_client_name, "Bob");
        click(profile, R.id.iv_male);
        click(profile, R.id.switch_first_lang);
        country.setSelection(0);
        language.setSelection(2);
        // A wait whose condition is already true, placed so queued spinner selection work can run
        // before Update.
        waitFor(() -> true);
        click(profile, R.id.btn_update);
        assertEquals("Your profile has been updated | Ok", popupText());
        assertEquals("Bob", profile.tv_user_name.getText().toString());

        // Logs in again to read the stored details; each check below matches one edit: name, male
        // voice, the switch turned off giving ttmt 0, the country at index 0 and the language at
        // index 2.
        JSONObject saved = post("login", "email", email, "password", "secret1").getJSONObject("user_details");
        assertEquals("Bob", saved.getString("name"));
        assertEquals("MALE", saved.getString("speech_gender"));
        assertEquals("0", saved.getString("ttmt"));
        assertEquals("US", saved.getString("country"));
        assertEquals("fr", saved.getString("first_lang"));
        // The avatar is only checked for the /avatar/ segment in its path.
        assertTrue(saved.getString("avatar").contains("/avatar/"));

        click(profile, R.id.btn_buy);
        nextScreen(BuyProduct.class);
        click(profile, R.id.btn_view_words);
        nextScreen(ListofWordActivity.class);
    }

    @Test
    public void changePasswordChecksFieldsAndShowsTheServerRefusal() throws Exception {
        String email = newAccount();
        logIn(email);
        MyProfileActivity profile = launch(MyProfileActivity.class);
        click(profile, R.id.tv_change_password);
        Dialog dialog = popup();
        EditText oldPassword = dialog.findViewById(R.id.et_old_pass), newPassword = dialog.findViewById(R.id.et_new_pass);
        // Each press checks one field in turn, reporting an empty old password first and then an
        // empty new one; the dialog stays open while either is missing.
        dialog.findViewById(R.id.btn_change_pass).performClick();
        assertEquals("Please enter old password", oldPassword.getError().toString());
        oldPassword.setText("wrong1");
        dialog.findViewById(R.id.btn_change_pass).performClick();
        assertEquals("Please enter new password", newPassword.getError().toString());
        assertTrue(dialog.isShowing());
        newPassword.setText("newsecret");
        dialog.findViewById(R.id.btn_change_pass).performClick();
        // With both fields filled, the dialog closes and the request reaches the server, which
        // refuses the wrong old password.
        assertFalse(dialog.isShowing());
        assertEquals("The old password is not correct | Ok", popupText());
        popup().findViewById(R.id.btn_1).performClick();

        click(profile, R.id.tv_change_password);
        dialog = popup();
        ((EditText) dialog.findViewById(R.id.et_old_pass)).setText("secret1");
        ((EditText) dialog.findViewById(R.id.et_new_pass)).setText("newsecret");
        dialog.findViewById(R.id.btn_change_pass).performClick();
        assertEquals("Your password has been changed | Ok", popupText());
        // Success is confirmed by logging in with the new password and reading status_flag.
        assertTrue(post("login", "email", email, "password", "newsecret").getBoolean("status_flag"));
    }
}
