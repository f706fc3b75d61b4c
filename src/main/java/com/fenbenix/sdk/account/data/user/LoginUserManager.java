/*
 * Caches the current LoginUser, loading it from SharedPreferences on demand and writing it back on
 * each change, and keeps the history of account names used at login, newest first. The cache is
 * tied to LoginCenter's context: when that context differs from the one last loaded from, the next
 * read reloads from storage.
 */
package com.fenbenix.sdk.account.data.user;

import android.content.Context;
import android.text.TextUtils;

import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.SpHelper;
import com.fenbenix.sdk.account.business.LoginCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginUserManager {
    private static LoginUser currentUser;
    /** whose preferences currentUser came from */
    private static Context loadedContext;
    /**
     * When true, loginNow greets a returning user with a toast.
     */
    private static boolean isReloginViewVisible = true;
    private static boolean isGpLoginVisible = true;

    private static SpHelper getSp() {
        return new SpHelper(LoginCenter.getContext(), Constants.SP_NAME);
    }

    public static synchronized LoginUser getCurrentActiveLoginUser() {
        if (LoginCenter.getContext() != null && LoginCenter.getContext() != loadedContext) {
            loadedContext = LoginCenter.getContext();
            String json = getSp().getString(Constants.SP_CURRENT_USER);
            try {
                // A user read back from storage has isNowLogined false.
                currentUser = json == null ? null : LoginUser.fromJson(new JSONObject(json));
            } catch (JSONException e) {
                currentUser = null;
            }
        }
        return currentUser;
    }

    public static LoginUser getAccountLoginUser() {
        LoginUser user = getCurrentActiveLoginUser();
        // A user only restored from storage, not logged in during this run, gives null.
        return user != null && user.isNowLogined ? user : null;
    }

    public static String getCurrentGGID() {
        LoginUser user = getCurrentActiveLoginUser();
        return user == null ? null : user.ggid;
    }

    public static synchronized void setCurrentLoginUser(LoginUser user) {
        currentUser = user;
        // Records the context so the next read does not replace this user with the stored one.
        loadedContext = LoginCenter.getContext();
        getSp().putString(Constants.SP_CURRENT_USER, user.toJson().toString());
    }

    public static List<String> getUserHistory() {
        String names = getSp().getString(Constants.SP_USER_HISTORY);
        // Arrays.asList is fixed-size, so it is copied for callers that remove and add; a missing
        // or empty value gives an empty list.
        return new ArrayList<>(TextUtils.isEmpty(names) ? new ArrayList<String>() : Arrays.asList(names.split("\n")));
    }

    public static synchronized void addUserToHistory(String userName) {
        List<String> history = getUserHistory();
        history.remove(userName);
        // History [a, b] plus b becomes [b, a], stored as "b\na".
        history.add(0, userName);
        getSp().putString(Constants.SP_USER_HISTORY, TextUtils.join("\n", history));
    }

    public static synchronized void deleteUserFromHistory(String userName) {
        List<String> history = getUserHistory();
        history.remove(userName);
        getSp().putString(Constants.SP_USER_HISTORY, TextUtils.join("\n", history));
    }

    public static void setReloginViewVisible(boolean isVisible) {
        isReloginViewVisible = isVisible;
    }

    public static boolean isReloginViewVisible() {
        return isReloginViewVisible;
    }

    public static void setIsGpLoginVisible(boolean isVisible) {
        isGpLoginVisible = isVisible;
    }

    public static boolean isGpLoginVisible() {
        return isGpLoginVisible;
    }
}
