package com.lannoria.game.enginejni;

import android.content.Context;

import com.melrevo.log.ZGLog;

import java.lang.reflect.Method;

/**
 * An engine action's handler: a public static method (Context, String) of the given class.
 */
public class MethodWrapper {

    private final Class<?> target;
    private final String methodName;

    public MethodWrapper(Class<?> target, String methodName) {
        this.target = target;
        this.methodName = methodName;
    }

    /**
     * The handler's String answer; null for a void handler or a failure.
     */
    public String invoke(Context context, String data) {
        try {
            Method method = target.getMethod(methodName, Context.class, String.class);
            Object result = method.invoke(null, context, data);
            return result instanceof String ? (String) result : null;
        } catch (Exception e) {
            ZGLog.e("ACTION", target.getSimpleName() + "." + methodName + " failed", e);
            return null;
        }
    }
}
