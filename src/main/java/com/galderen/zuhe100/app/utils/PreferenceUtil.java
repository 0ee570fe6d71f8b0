/*
 * Reads strings from the app's default SharedPreferences.
 */
package com.galderen.zuhe100.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's default SharedPreferences; the signed-in user's oauth_token is kept there. */
public class PreferenceUtil {
    private final SharedPreferences mPreferences;

    private PreferenceUtil(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Not a singleton: each call makes a new wrapper, but all of them read the same default
     * preferences, so they agree.
     */
    public static PreferenceUtil getInstance(Context context) {
        // Holding the application context means no Activity is kept reachable from the wrapper.
        return new PreferenceUtil(context.getApplicationContext());
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
