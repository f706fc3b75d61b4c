/*
 * Held by LoginCenter; onClosed reports that the account center has closed.
 */
package com.fenbenix.sdk.account;

public interface AASCloseUserCenterCallBack {
    void onClosed();
}
