/*
 * Stores a single on flag for charging boost in a private preferences file. It reads false until
 * the user confirms the alert or openChargingBoostDirectly is called, and nothing in this class
 * sets it back to false.
 */
package com.melteno.screenlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.gigipiece.android.holidaycamping.R;

/**
 * The charging-boost setting, kept in SharedPreferences.
 */
public class ScreenlockApi {
    static final String PREFS = "ScreenlockApi";
    static final String KEY_ON = "chargingBoostOn";
    private static final ScreenlockApi INSTANCE = new ScreenlockApi();

    public static ScreenlockApi getInstance() {
        return INSTANCE;
    }

    public boolean getIsChargingBoostOn(Activity activity) {
        // The default false covers a fresh install where the key was never written.
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ON, false);
    }

    /** Asks the user on the UI thread, and turns the boost on when confirmed. */
    public void showChargingBoostlAlert(final Activity activity) {
        // Dialogs must be built on the UI thread; posting lets the game call this from its own
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The negative button has no listener, so it only dismisses and the flag keeps its
                // value.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.charging_boost_title)
                        .setMessage(R.string.charging_boost_message)
                        .setPositiveButton(R.string.charging_boost_on, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openChargingBoostDirectly(activity);
                            }
                        })
                        .setNegativeButton(R.string.charging_boost_off, null)
                        .show();
            }
        });
    }

    public void openChargingBoostDirectly(Activity activity) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so an
        // immediate read already sees true.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ON, true).apply();
    }
}
