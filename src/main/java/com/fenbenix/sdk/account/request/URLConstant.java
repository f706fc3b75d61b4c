/*
 * Builds the account API URLs: base, path, productId and gaid, then each request's own name and
 * value pairs, with values URL-encoded.
 */
package com.fenbenix.sdk.account.request;

import android.net.Uri;

import com.fenbenix.sdk.account.BuildConfig;
import com.fenbenix.sdk.account.business.LoginCenter;

public class URLConstant {

    private static String getApi() {
        // Read on every call, so setting the aas.account.api system property redirects all later
        // requests; otherwise the build's ACCOUNT_API is used.
        return System.getProperty("aas.account.api", BuildConfig.ACCOUNT_API);
    }

    private static String build(String path, String gaid, String... params) {
        StringBuilder url = new StringBuilder(getApi()).append(path)
                .append("?productId=").append(Uri.encode(LoginCenter.getProductId()))
                .append("&gaid=").append(Uri.encode(gaid));
        // params alternate name and value; names go in raw and values encoded, so
        // getTokenLoginApi("a b", "g") ends in "&gaid=g&token=a%20b".
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(Uri.encode(params[i + 1]));
        }
        return url.toString();
    }

    public static String getGuestLoginApi(String gaid) {
        return build("/user/guestLogin", gaid);
    }

    public static String getTokenLoginApi(String token, String gaid) {
        return build("/user/tokenLogin", gaid, "token", token);
    }

    public static String getAccountLoginApi(String userName, String pwd, String gaid) {
        return build("/user/accountLogin", gaid, "userName", userName, "password", pwd);
    }

    public static String getThirdLoginApi(int mode, String token, String gaid) {
        return build("/user/thirdLogin", gaid, "mode", String.valueOf(mode), "token", token);
    }

    public static String getVerifyemail(String userName, String ggid, String email, String gaid) {
        return build("/user/verifyEmail", gaid, "userName", userName, "ggid", ggid, "email", email);
    }

    public static String getLookupPwdApi(String email, String gaid) {
        return build("/user/lookupPwd", gaid, "email", email);
    }

    public static String getProtocolUrl() {
        // The agreement page gets no query string.
        return getApi() + "/protocol";
    }
}
