/*
 * Callbacks for a login attempt: the resulting LoginUser on success, else an error code.
 */
package com.fenbenix.sdk.account.activity;

import com.fenbenix.sdk.account.data.user.LoginUser;

public interface AccountLoginInterface {

    void onUserLoginSuccessed(LoginUser loginUser);

    void onUserLoginFailed(int errorCode);
}
