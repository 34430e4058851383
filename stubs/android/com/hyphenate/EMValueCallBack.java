/* Replacement for the Hyphenate chat SDK's EMValueCallBack (own code, written from the app's callers). */
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
