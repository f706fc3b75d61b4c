/*
 * Generic callback pair: a result of type T on success, or the throwable and an error code on
 * failure.
 */
package com.fenbenix.sdk.account.business;

public interface LoginRequestCallback<T> {
    void onSuccess(T result);

    void onFail(Throwable e, int code);
}
