/*
 * Application-wide holder for a looping background MediaPlayer, a reference to the most recently
 * registered activity, and a lazily created Volley RequestQueue and ImageLoader. Requests are
 * tagged when queued so that cancelPendingRequests can cancel them by tag.
 */
package com.selvitix.application;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Messenger;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selvitix.R;

public class TTApplicationClass extends Application {
    public static final String TAG = TTApplicationClass.class.getSimpleName();
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private MediaPlayer player;

    //error and result messenger
    private Messenger resultMessenger, errorMessenger;

    private Activity currentActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    //For Main Page Music control
    public void startLoopMusic() {
        // The guard keeps a single player, started once, so repeated calls reuse the playing one.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.loop);
            player.setLooping(true);
            player.start();
        }

    }

    public void stopLoopMusics() {
        // Release frees the player, and nulling the field lets the next startLoopMusic create a
        // new one, since a released player cannot be restarted.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
        System.out.println("currentActivity : " + currentActivity);
    }

    public void clearReferencesActivity(Activity activity) {
        // Clears only when the passed activity is the registered one, so a closing activity cannot
        // wipe a newer registration; activity must not be null.
        if (activity.equals(getCurrentActivity()))
            this.setCurrentActivity(null);

        System.out.println("currentActivity Clear : " + currentActivity);
    }

    //    ---------------------------------------------------------------------------------------------------------------- Volley

    public RequestQueue getRequestQueue() {
        // Created on first use with the application context, so the queue is not tied to any
        // single activity.
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called for its side effect: it makes sure mRequestQueue exists before the ImageLoader
        // reads the field directly.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue, new LruBitmapCache());
        }
        return this.mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, e.g. tag "" becomes "TTApplicationClass", so
        // cancelPendingRequests(TAG) also cancels these requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If no queue was ever created there is nothing pending, and no queue is built just to
        // cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

}
