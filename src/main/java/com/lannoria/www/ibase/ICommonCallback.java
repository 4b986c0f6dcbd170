package com.lannoria.www.ibase;

/**
 * Result callback of the SDK; code 1 means success.
 */
public interface ICommonCallback<T> {
    void onFinished(int code, T data);
}
