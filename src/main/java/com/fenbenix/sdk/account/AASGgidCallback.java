/*
 * Callbacks for a game guest id login: id and number on success, or an error.
 */
package com.fenbenix.sdk.account;

public interface AASGgidCallback {
    void onGameGuestIdLoginSuccess(String gameGuestId, int number);

    void onGameGuestIdLoginFailed(int errorCode, String errorMessage);
}
