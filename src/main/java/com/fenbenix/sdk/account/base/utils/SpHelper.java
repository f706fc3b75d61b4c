/*
 * Thin wrapper over one named, app-private SharedPreferences file that stores strings.
 */
package com.fenbenix.sdk.account.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {
    private final SharedPreferences sp;

    public SpHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A key that was never written reads as null.
        return sp.getString(key, null);
    }
}
