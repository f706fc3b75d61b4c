/*
 * Email format checks and toasts that may be requested from any thread.
 */
package com.fenbenix.sdk.account.base.utils;

import android.content.Context;
import android.util.Patterns;
import android.widget.Toast;

public class Utils {
    public static boolean checkEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void showToastTip(final Context context, final String message, final boolean isLong) {
        // Routed through runOnMainThread because callers include HTTP callbacks running on the
        // work thread.
        ThreadHelper.runOnMainThread(() -> Toast.makeText(context, message,
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
