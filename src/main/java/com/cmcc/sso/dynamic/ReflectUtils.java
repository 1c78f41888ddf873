package com.cmcc.sso.dynamic;

import java.lang.reflect.Field;

/**
 * Reads and writes a (private) field declared on a given class of an object.
 */
final class ReflectUtils {

    private ReflectUtils() {
    }

    static Object getField(Object obj, Class<?> cl, String field)
            throws NoSuchFieldException, IllegalAccessException {
        Field f = cl.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(obj);
    }

    static void setField(Object obj, Class<?> cl, String field, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        Field f = cl.getDeclaredField(field);
        f.setAccessible(true);
        f.set(obj, value);
    }
}
