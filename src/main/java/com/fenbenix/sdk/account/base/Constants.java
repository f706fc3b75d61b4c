/*
 * Shared names and codes for the SDK: the SharedPreferences file and its keys, the password
 * pattern, the login mode numbers, and the intent actions and extra used for third-party sign-in.
 */
package com.fenbenix.sdk.account.base;

public class Constants {
    public static final String SP_NAME = "aas_account_sdk";
    public static final String SP_PTDID = "aas_product_id";
    public static final String SP_FACEBOOK_SUCCESS_TOKEN = "aas_facebook_success_token";
    public static final String SP_CURRENT_USER = "aas_current_user";
    public static final String SP_USER_HISTORY = "aas_user_history";

    /**
     * Six to twenty ASCII letters or digits and nothing else.
     */
    public static final String PATTERN_PASSWORD = "^[a-zA-Z0-9]{6,20}$";
    public static final long AUTO_CLOSE_ERROR_LAYOUT_MILLS = 3000;

    /**
     * Login modes sent to the server and kept on LoginUser; UserManagerFragment also uses them as
     * activity request codes, so they must stay distinct.
     */
    public static final int MODE_GUEST = 1;
    public static final int MODE_ACCOUNT = 2;
    public static final int MODE_FACEBOOK = 3;
    public static final int MODE_GOOGLE_PLAY = 4;

    public static final String ACTION_FACEBOOK_LOGIN = "com.fenbenix.sdk.account.FACEBOOK_LOGIN";
    public static final String ACTION_GOOGLE_PLAY_LOGIN = "com.fenbenix.sdk.account.GOOGLE_PLAY_LOGIN";
    /**
     * Name of the result extra that carries a third-party token back to UserManagerFragment.
     */
    public static final String EXTRA_TOKEN = "token";
}
