/*
 * Captures the type argument that an anonymous subclass gives CMTypeToken and returns it as a
 * reflection Type.
 */
package com.melvera.cmallmedialib.utils.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Captures a generic type: new CMTypeToken<List<X>>(){}.getType(). */
public abstract class CMTypeToken<T> {
    private final Type type;

    protected CMTypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        // new A(){} where A extends CMTypeToken<String> also throws here, because its direct
        // superclass A carries no type argument.
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("CMTypeToken needs a type argument");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
