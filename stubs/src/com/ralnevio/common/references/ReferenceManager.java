// Stand-in for the document-reader SDK: calls a method of an object found by name (reflection).
package com.ralnevio.common.references;

import com.ralnevio.common.utils.RegCommonLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReferenceManager {
    private ReferenceManager() {
    }

    /** The public method of the target's class with that name and parameters; null if none (or no target). */
    public static Method getExecutionCallbackMethod(Object target, String name, Class<?>... parameterTypes) {
        if (target == null) return null;
        try {
            return target.getClass().getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            RegCommonLog.E(e);
            return null;
        }
    }

    /** What the method returns on the target; null when there is no method or the call fails. */
    public static Object executeCallback(Object target, Method method, Object... args) {
        if (target == null || method == null) return null;
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            RegCommonLog.E(e);
            return null;
        }
    }
}
