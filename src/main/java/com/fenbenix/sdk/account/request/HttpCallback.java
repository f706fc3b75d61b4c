/*
 * Outcome of HttpRequest.requestHttpByPost, delivered on the work thread.
 */
package com.fenbenix.sdk.account.request;

public interface HttpCallback<T> {
    void onResponseSuccess(T result);

    void onResponedFail(Throwable e, int code);
}
