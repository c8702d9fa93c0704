package com.selvitix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. A screen that registered its receiver is finished by
 * closeAllActivities, which the callers use after starting the next screen.
 */
public class AppBaseActivity extends AppCompatActivity {
    private static final String FINISH_ACTIVITY_ACTION = "com.selvitix.FINISH_ACTIVITY";
    private static final String EXTRA_GENERATION = "generation";

    /**
     * Raised by every close. A screen registered after a close carries a higher number, so the
     * screen started just before the close survives it even if it registers before the broadcast
     * arrives.
     */
    private static int generation = 0;
    private int registeredGeneration;

    private final BroadcastReceiver baseActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (registeredGeneration <= intent.getIntExtra(EXTRA_GENERATION, 0)) {
                finish();
            }
        }
    };

    protected void registerBaseActivityReceiver() {
        registeredGeneration = generation;
        IntentFilter filter = new IntentFilter(FINISH_ACTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(baseActivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(baseActivityReceiver, filter);
        }
    }

    protected void unRegisterBaseActivityReceiver() {
        unregisterReceiver(baseActivityReceiver);
    }

    protected void closeAllActivities() {
        Intent intent = new Intent(FINISH_ACTIVITY_ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_GENERATION, generation++);
        sendBroadcast(intent);
    }
}
