// Stand-in for the YouTube Android Player API (not served by the registries here): no video is
// fetched or shown; the stand-in player only keeps a play position that runs on with the clock.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A thumbnail view a layout can hold; the stand-in loads no thumbnail. */
public class YouTubeThumbnailView extends ImageView {
    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
