package com.selvitix.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.util.Patterns;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.selvitix.R;
import com.selvitix.classstructure.TTUserClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Shared helpers: the screens' common look, the saved user, e-mail checks and the image bytes
 * handed between the profile screen and the crop screen.
 */
public class Utility {
    private static final String PREFERENCES = "selvitix";
    private static final String KEY_USER = "user";
    private static final String IMAGE_FILE = "image_edit.png";

    /**
     * The look the splash screen sets up for itself: portrait before Android 8 and the accent
     * colour behind the status bar.
     */
    public static void setUpcustomTheme(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }
    }

    /**
     * Keeps the whole user across launches, Java-serialized and Base64-encoded in the
     * preferences.
     */
    public static void saveUserClass(Context context, TTUserClass userClass) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(userClass);
            out.close();
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(KEY_USER, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy of the saved user, not the shared instance, or null when none was saved or
     * it can no longer be read.
     */
    public static TTUserClass fetchUserClass(Context context) {
        String saved = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_USER, null);
        if (saved == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
            TTUserClass userClass = (TTUserClass) in.readObject();
            in.close();
            return userClass;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isValidEmailAddress(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the image view currently shows the drawable resource resId.
     */
    public static boolean checkImageResource(Context context, ImageView imageView, int resId) {
        Drawable shown = imageView.getDrawable();
        Drawable wanted = ContextCompat.getDrawable(context, resId);
        if (shown == null || wanted == null) {
            return false;
        }
        if (shown.getConstantState() != null && shown.getConstantState().equals(wanted.getConstantState())) {
            return true;
        }
        return shown instanceof BitmapDrawable && wanted instanceof BitmapDrawable
                && ((BitmapDrawable) shown).getBitmap().sameAs(((BitmapDrawable) wanted).getBitmap());
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /**
     * Returns null for null or undecodable bytes.
     */
    public static Bitmap byteArrayToBitmap(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Keeps the picture being edited in the app's files, where the crop screen reads and replaces
     * it.
     */
    public static void saveImageByteArray(Context context, byte[] bytes) {
        try {
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), IMAGE_FILE));
            out.write(bytes);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no picture was saved.
     */
    public static byte[] fetchImageByteArray(Context context) {
        File file = new File(context.getFilesDir(), IMAGE_FILE);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
