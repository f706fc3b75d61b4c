/*
 * Callbacks for a user token login: token and number on success, or an error.
 */
package com.fenbenix.sdk.account;

public interface AASTokenCallback {
    void onUserTokenLoginSuccess(String token, int number);

    void onUserTokenLoginFailed(int errorCode, String errorMessage);
}
