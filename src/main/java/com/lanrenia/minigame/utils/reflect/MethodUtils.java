/*
 * Thin wrappers that pass reflective instance and static calls straight to commons-lang3's
 * MethodUtils. That library picks a method whose parameter types accept the given arguments, and
 * its checked exceptions propagate unchanged to the caller.
 */
package com.lanrenia.minigame.utils.reflect;

import java.lang.reflect.InvocationTargetException;

/**
 * Reflective calls into optional modules, handed on to commons-lang3.
 */
public class MethodUtils {

    public static Object invokeMethod(Object object, String methodName, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return org.apache.commons.lang3.reflect.MethodUtils.invokeMethod(object, methodName, args);
    }

    public static Object invokeStaticMethod(Class<?> cls, String methodName, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return org.apache.commons.lang3.reflect.MethodUtils.invokeStaticMethod(cls, methodName, args);
    }
}
