/*
 * Static entry points a host app calls to use the account SDK. initSdk checks that the analysis
 * SDK is present, initializes device info and settles the product id handed to LoginCenter. The
 * other methods forward to LoginCenter and LoginUserManager. They start login, open the user
 * manager screen, register result callbacks and toggle UI options. Two getters read the stored
 * Facebook token or the current ggid for the active login user.
 */
package com.fenbenix.sdk.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fenbenix.sdk.account.activity.UserManagerActivity;
import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.DeviceInfoHelper;
import com.fenbenix.sdk.account.base.utils.SpHelper;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.utils.AASUtils;

public class AASdk {

    public static void initSdk(Context context, String productId) {
        // When AASUtils reports the analysis SDK absent, an IllegalAccessError is thrown and
        // nothing below runs.
        if (!AASUtils.analysisNewExists()) {
            throw new IllegalAccessError("no analysis sdk ");
        }

        DeviceInfoHelper.init(context);

        SpHelper sp = new SpHelper(context, Constants.SP_NAME);
        // A non-empty id is saved under Constants.SP_PTDID; a null or empty one falls back to the
        // saved value, so initSdk(ctx, "p1") followed by initSdk(ctx, null) reads back what the
        // first call put under that key.
        if (null != productId && !"".equals(productId)) {
            sp.putString(Constants.SP_PTDID, productId);
        } else { // get
            productId = sp.getString(Constants.SP_PTDID);

            // With no id passed or stored, only a warning is logged, and the null or empty value
            // is still handed to LoginCenter.
            if (TextUtils.isEmpty(productId)) {
                Log.w("AccountLoginSdk", "init sdk failed,missing productId ");
            }
        }
        LoginCenter.setProductId(productId);
    }

    /**
     * 账号中心调用入口
     */
    public static void accountLogin(Context mContext) {
        LoginCenter.loginNow(mContext);
    }

    /**
     * 账号中心调用入口
     * 可设置重新登录界面是否显示
     */
    public static void accountLogin(Context mContext, boolean isReloginVisibl) {
        // The visibility flag is stored before the plain overload invokes the login entry.
        LoginUserManager.setReloginViewVisible(isReloginVisibl);
        accountLogin(mContext);
    }

    /**
     * 账号中心设置界面
     */
    public static void showUserManagerUI(Context mContext) {
        LoginCenter.checkScreenOrietation(mContext);
        Intent intent = new Intent(mContext, UserManagerActivity.class);
        // NEW_TASK is required by Android to start an activity from a non-Activity context such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 设置ggid返回拦截
     *
     * @param callback 返回拦截
     */
    public static void setAAUGgidCallback(AASGgidCallback callback) {
        LoginCenter.setGgidLoginCallback(callback);
    }

    public static void setAASCloseUserCenterCallBack(AASCloseUserCenterCallBack aasCloseUserCenterCallBack) {
        LoginCenter.setAASCloseUserCenterCallBack(aasCloseUserCenterCallBack);
    }

    /**
     * 设置token返回拦截
     *
     * @param callback token 返回拦截
     */
    public static void setAAUTokenCallback(AASTokenCallback callback) {
        LoginCenter.setTokenLoginCallback(callback);
    }

    /**
     * Returns null when no login user is active, or when the stored token is missing or empty.
     * Unlike getLoginedGGid, it does not check isNowLogined.
     */
    public static String getFacebookLoginedToken() {
        LoginUser user = LoginUserManager.getCurrentActiveLoginUser();
        if (user == null) {
            return null;
        }
        // Preferences are opened with LoginCenter's context, not one passed by the caller.
        SpHelper sp = new SpHelper(LoginCenter.getContext(), Constants.SP_NAME);
        String token = sp.getString(Constants.SP_FACEBOOK_SUCCESS_TOKEN);
        if (token == null || token.equals("")) {
            return null;
        }
        return token;
    }

    public static String getLoginedGGid() {
        LoginUser user = LoginUserManager.getCurrentActiveLoginUser();
        if (user == null) {
            return null;
        }
        // A user object that exists but has isNowLogined false still yields null.
        if (user.isNowLogined) {
            return LoginUserManager.getCurrentGGID();
        }
        return null;
    }

    /**
     * 设置gp登录选项是否显示
     * @param isVisible 是否显示
     */
    public static void setGPLoginVisible(boolean isVisible) {
        LoginUserManager.setIsGpLoginVisible(isVisible);
    }

}
