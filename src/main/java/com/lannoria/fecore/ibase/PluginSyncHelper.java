package com.lannoria.fecore.ibase;

import com.melrevo.log.ZGLog;

/**
 * Runs a plug-in's lifecycle hook so that a failing plug-in does not stop the others.
 */
public class PluginSyncHelper {

    public abstract static class Function {
        final String methodName;

        public Function(String methodName) {
            this.methodName = methodName;
        }

        public abstract void invoke();
    }

    public static void invoke(Object plugin, Function function) {
        try {
            function.invoke();
        } catch (Throwable t) {
            ZGLog.e("PluginSync", plugin.getClass().getName() + "." + function.methodName + " failed", t);
        }
    }
}
