package com.lannoria.www.action;

import android.content.Context;

/**
 * One step of a chain; it hands on to the next step with proceed().
 */
public interface Interceptor<T> {

    void intercept(Chain<T> chain);

    interface Chain<T> {
        T getData();

        Context getContext();

        void proceed();
    }
}
