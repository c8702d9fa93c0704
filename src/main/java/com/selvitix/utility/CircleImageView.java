package com.selvitix.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A Volley NetworkImageView drawn inside a circle. Its drawable stays the plain one it was given,
 * so a picture set with setImageBitmap can be read back as a BitmapDrawable.
 */
public class CircleImageView extends NetworkImageView {
    private final Path circle = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // NetworkImageView empties itself on layout while it has no URL; it falls back to the
        // layout's picture instead.
        setDefaultImageDrawable(getDrawable());
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The last picture shown is the fallback, so a cropped photo is not emptied by the next
        // layout pass.
        if (bm != null) {
            setDefaultImageBitmap(bm);
        }
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
