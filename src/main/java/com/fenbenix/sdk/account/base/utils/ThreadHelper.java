/*
 * Runs tasks either on one shared background thread or on the main thread.
 */
package com.fenbenix.sdk.account.base.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHelper {
    private static final Handler WORK_HANDLER;

    static {
        // Started once in the static initializer; every work-thread task runs on this single
        // looper, one after another in the order posted.
        HandlerThread thread = new HandlerThread("AccountLoginSdk_work");
        thread.start();
        WORK_HANDLER = new Handler(thread.getLooper());
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread already, the task runs inline, so its effect is visible before the
        // call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void runOnWorkThread(Runnable runnable, long delayMillis) {
        WORK_HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable instance.
     */
    public static void removeOnWorkThread(Runnable runnable) {
        WORK_HANDLER.removeCallbacks(runnable);
    }
}
