package com.fenbenix.sdk.account.base.utils;

import android.content.Context;
import android.provider.Settings;

/** The "gaid" sent: ANDROID_ID, as the advertising id needs Google Play services. */
public class DeviceInfoHelper {
    private static String gaid = "";

    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        gaid = androidId == null ? "" : androidId;
    }

    public static String getGaid() {
        return gaid;
    }
}
