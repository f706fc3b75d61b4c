/*
 * Drives every login: it picks guest, token, account or third-party login, posts the request
 * through HttpRequest, and on the work thread turns the JSON reply into a LoginUser that
 * LoginUserManager stores. Results then go, on the main thread, to the game's ggid and token
 * callbacks and to the optional screen listener of that call. The static fields are shared SDK
 * state, and the context must be set by resetContext or loginNow before any reply arrives, since
 * both success and failure handling read it.
 */
package com.fenbenix.sdk.account.business;

import android.content.Context;
import android.content.res.Configuration;

import com.fenbenix.sdk.account.AASCloseUserCenterCallBack;
import com.fenbenix.sdk.account.AASGgidCallback;
import com.fenbenix.sdk.account.AASTokenCallback;
import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.activity.AccountLoginInterface;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.DeviceInfoHelper;
import com.fenbenix.sdk.account.base.utils.Md5Utils;
import com.fenbenix.sdk.account.base.utils.SpHelper;
import com.fenbenix.sdk.account.base.utils.ThreadHelper;
import com.fenbenix.sdk.account.base.utils.Utils;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.request.HttpCallback;
import com.fenbenix.sdk.account.request.HttpRequest;
import com.fenbenix.sdk.account.request.URLConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCenter {
    /**
     * Application context, so holding it keeps no activity alive; LoginUserManager reloads the
     * stored user whenever it changes.
     */
    private static Context context;
    private static String productId;
    /**
     * Game callbacks; both hear every login result, success or failure, whichever call started it.
     */
    private static AASGgidCallback ggidLoginCallback;
    private static AASTokenCallback tokenLoginCallback;
    private static AASCloseUserCenterCallBack aasCloseUserCenterCallBack;
    /**
     * Snapshot taken by checkScreenOrietation; it does not follow later rotations.
     */
    private static boolean isScreenLandscape;

    public static void resetContext(Context mContext) {
        context = mContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setProductId(String mProductId) {
        productId = mProductId;
    }

    public static String getProductId() {
        return productId;
    }

    public static String getGaid() {
        return DeviceInfoHelper.getGaid();
    }

    public static void setGgidLoginCallback(AASGgidCallback callback) {
        ggidLoginCallback = callback;
    }

    public static void setTokenLoginCallback(AASTokenCallback callback) {
        tokenLoginCallback = callback;
    }

    public static void setAASCloseUserCenterCallBack(AASCloseUserCenterCallBack callBack) {
        aasCloseUserCenterCallBack = callBack;
    }

    public static AASCloseUserCenterCallBack getAasCloseUserCenterCallBack() {
        return aasCloseUserCenterCallBack;
    }

    public static void checkScreenOrietation(Context mContext) {
        isScreenLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isScreenLandscape() {
        return isScreenLandscape;
    }

    public static void loginNow(Context mContext) {
        resetContext(mContext);
        // Null means no user is stored, or the stored JSON did not parse, so a new guest is
        // created.
        LoginUser user = LoginUserManager.getCurrentActiveLoginUser();
        if (user == null) {
            login(URLConstant.getGuestLoginApi(getGaid()), Constants.MODE_GUEST, "", null, null);
            return;
        }
        if (LoginUserManager.isReloginViewVisible()) {
            // The welcome toast names the MODE_ACCOUNT account if there is one, otherwise the
            // ggid, which is what a guest sees.
            LoginUser.LoginAccount account = user.findAccountByMode(Constants.MODE_ACCOUNT);
            Utils.showToastTip(context, context.getString(R.string.aas_string_welcome_back,
                    account == null ? user.ggid : account.accountName), false);
        }
        // The stored loginMode is reused as this login's mode, and facebookToken null leaves the
        // stored facebook token untouched.
        login(URLConstant.getTokenLoginApi(user.token, getGaid()), user.loginMode, null, null, null);
    }

    public static void accountLogin(String userName, String pwd, AccountLoginInterface listener) {
        // The password is sent as the MD5 hex of its UTF-8 bytes; userName goes along so it enters
        // the history on success.
        String url = URLConstant.getAccountLoginApi(userName, Md5Utils.textOfMd5(pwd), getGaid());
        login(url, Constants.MODE_ACCOUNT, "", userName, listener);
    }

    public static void thirdLogin(int mode, String token, AccountLoginInterface listener) {
        // Only MODE_FACEBOOK keeps its token; every other mode passes "", which on success
        // overwrites a stored facebook token with an empty string.
        login(URLConstant.getThirdLoginApi(mode, token, getGaid()), mode,
                mode == Constants.MODE_FACEBOOK ? token : "", null, listener);
    }

    /** On success a facebookToken not null is kept, and userName goes into the history. */
    private static void login(String url, final int mode, final String facebookToken, final String userName,
                              final AccountLoginInterface listener) {
        // HttpRequest answers on the work thread, so parsing, storing and history updates all
        // happen there; only the callbacks move to the main thread.
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String result) {
                final LoginUser user;
                try {
                    JSONObject o = new JSONObject(result);
                    // A reply with success false carries the server's error code, for example
                    // 30003 for an expired token.
                    if (!o.optBoolean("success")) {
                        onLoginFailed(o.optInt("code"), listener);
                        return;
                    }
                    user = LoginUser.fromJson(o.getJSONObject("data"));
                } catch (JSONException e) {
                    // Unparsable JSON, or a missing required field, is reported as -100, the
                    // data-error code.
                    onLoginFailed(-100, listener);
                    return;
                }
                // The mode of this request replaces the loginMode the server sent, and
                // isNowLogined marks the user as logged in during this run.
                user.loginMode = mode;
                user.isNowLogined = true;
                // Stored before any callback runs, so a callback that reads the current user
                // already sees this one.
                LoginUserManager.setCurrentLoginUser(user);
                // Guest and account logins pass "" here too, so they also overwrite a stored
                // facebook token; only token login passes null and keeps it.
                if (facebookToken != null) {
                    new SpHelper(context, Constants.SP_NAME).putString(Constants.SP_FACEBOOK_SUCCESS_TOKEN, facebookToken);
                }
                if (userName != null) {
                    LoginUserManager.addUserToHistory(userName);
                }
                // Receivers are called in this order: ggid callback, token callback, then the
                // listener.
                ThreadHelper.runOnMainThread(() -> {
                    if (ggidLoginCallback != null) {
                        ggidLoginCallback.onGameGuestIdLoginSuccess(user.ggid, mode);
                    }
                    if (tokenLoginCallback != null) {
                        tokenLoginCallback.onUserTokenLoginSuccess(user.token, mode);
                    }
                    if (listener != null) {
                        listener.onUserLoginSuccessed(user);
                    }
                });
            }

            @Override
            public void onResponedFail(Throwable e, int code) {
                // code is the HTTP status for a non-200 reply, or -102 for a network error.
                onLoginFailed(code, listener);
            }
        });
    }

    private static void onLoginFailed(final int code, final AccountLoginInterface listener) {
        ThreadHelper.runOnMainThread(() -> {
            // Resolved on the main thread from the stored context; a code not in AASErrors gets
            // the unknown-error text.
            String message = context.getString(AASErrors.getLoginErrorMessge(code));
            if (ggidLoginCallback != null) {
                ggidLoginCallback.onGameGuestIdLoginFailed(code, message);
            }
            if (tokenLoginCallback != null) {
                tokenLoginCallback.onUserTokenLoginFailed(code, message);
            }
            if (listener != null) {
                // The listener receives only the code and builds any message itself.
                listener.onUserLoginFailed(code);
            }
        });
    }
}
