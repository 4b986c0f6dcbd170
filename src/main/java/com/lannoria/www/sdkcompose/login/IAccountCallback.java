/*
 * Result callback for a login: onSuccess carries the result, onFailed an error message, onCancel a
 * user cancel.
 */
package com.lannoria.www.sdkcompose.login;

public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(String errMsg);

    void onCancel();
}
