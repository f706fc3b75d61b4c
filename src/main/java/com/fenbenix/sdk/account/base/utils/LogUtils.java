/*
 * Writes info-level log lines under one fixed tag, only in builds where BuildConfig.LOG_DEBUG is
 * true.
 */
package com.fenbenix.sdk.account.base.utils;

import android.util.Log;

import com.fenbenix.sdk.account.BuildConfig;

public class LogUtils {
    public static void i(String message) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i("AccountLoginSdk", message);
        }
    }
}
