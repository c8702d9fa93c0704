package com.selvitix.imageedit;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for reading a picked or captured picture at a size the profile picture needs.
 */
public class ImageUtility {

    public static boolean validateUri(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.toString());
    }

    /**
     * The file path that the content provider gives in column for uri, or the uri's own path when
     * it gives none.
     */
    public static String getRealPathFromURI(Context context, Uri uri, String column) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
            cursor.close();
        }
        return path != null ? path : uri.getPath();
    }

    /**
     * The largest power of two that keeps the decoded picture at least reqWidth by reqHeight.
     * For example, a 3200x2400 picture asked for 400x400 gives 4 (800x600).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
