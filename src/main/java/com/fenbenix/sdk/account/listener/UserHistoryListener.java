/*
 * Told when the saved account-name history has been emptied.
 */
package com.fenbenix.sdk.account.listener;

public interface UserHistoryListener {
    void onHistoryCleared();
}
