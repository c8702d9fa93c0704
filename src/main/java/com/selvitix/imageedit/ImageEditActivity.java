/*
 * Reads the stored picture bytes through Utility when the screen is created. It keeps the cropped
 * bitmap in a field, so the Done listener can encode and store it later.
 */
package com.selvitix.imageedit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvitix.R;
import com.selvitix.utility.Utility;

/**
 * The crop screen of the profile picture. It shows the stored picture cut to its centred square;
 * Done stores that square back and returns RESULT_OK, leaving returns RESULT_CANCELED.
 */
public class ImageEditActivity extends AppCompatActivity {
    private Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so every way out other than Done, including the early finish below, reports a
        // cancel.
        setResult(RESULT_CANCELED);
        Bitmap bitmap = Utility.byteArrayToBitmap(Utility.fetchImageByteArray(this));
        // A null bitmap from Utility closes the screen before any layout is set.
        if (bitmap == null) {
            finish();
            return;
        }
        // For a 1200x800 picture, side is 800 and the crop starts at x 200, y 0, which gives an
        // 800x800 square.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        croppedBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        setContentView(R.layout.activity_image_edit);
        ((ImageView) findViewById(R.id.iv_crop_image)).setImageBitmap(croppedBitmap);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the stored bytes with the square, so the next read gets the cropped
                // picture.
                Utility.saveImageByteArray(ImageEditActivity.this, Utility.bitmapToByteArray(croppedBitmap));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
