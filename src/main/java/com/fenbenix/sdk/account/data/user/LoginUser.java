/*
 * A user as the server returns it: guest id, session token, last login mode and linked accounts,
 * with the source JSON kept so toJson can write it back for storage.
 */
package com.fenbenix.sdk.account.data.user;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LoginUser {
    public String ggid;
    public String token;
    public int loginMode;
    public List<LoginAccount> accounts = new ArrayList<>();
    /** in this run */
    public boolean isNowLogined;
    /**
     * The object fromJson parsed; toJson updates and returns this same object.
     */
    private JSONObject json;

    public static class LoginAccount {
        public int mode;
        public String accountName;
    }

    public LoginAccount findAccountByMode(int mode) {
        // First match, or null when no account has that mode.
        for (LoginAccount account : accounts) {
            if (account.mode == mode) {
                return account;
            }
        }
        return null;
    }

    public static LoginUser fromJson(JSONObject data) throws JSONException {
        LoginUser user = new LoginUser();
        user.json = data;
        // gameGuest.gameGuestId and token are required and throw when absent; loginMode defaults
        // to 0 and accounts may be missing.
        user.ggid = data.getJSONObject("gameGuest").getString("gameGuestId");
        user.token = data.getString("token");
        user.loginMode = data.optInt("loginMode");
        JSONArray accounts = data.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            LoginAccount account = new LoginAccount();
            account.mode = accounts.getJSONObject(i).getInt("mode");
            account.accountName = accounts.getJSONObject(i).optString("accountName");
            user.accounts.add(account);
        }
        return user;
    }

    public JSONObject toJson() {
        try {
            // Writes the mode LoginCenter set into the kept JSON, in place.
            return json.put("loginMode", loginMode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
