/*
 * Walks from clazz up through its superclasses and inspects only the generic interfaces each class
 * declares itself. It returns the first type argument of the first one whose raw type is
 * genericInterface.
 */
package com.android.mediaplanet.net.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 获取回调的泛型类型: the type argument with which a class, or one of its superclasses,
 * implements a generic interface, e.g. BaseResult&lt;CollectionRes&gt; for
 * new Callback&lt;BaseResult&lt;CollectionRes&gt;&gt;(){...}, or String.class for a Callback&lt;String&gt;.
 */
public class TypeTake {

    /**
     * The first type argument of genericInterface as clazz implements it; Object.class for a raw
     * use, so the body is parsed as a plain JSON object.
     */
    public static Type getType(Class<?> clazz, Class<?> genericInterface) {
        // Interfaces reached through other interfaces are not searched, only the ones each class
        // in the chain names directly.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Type itf : c.getGenericInterfaces()) {
                if (itf instanceof ParameterizedType && ((ParameterizedType) itf).getRawType() == genericInterface) {
                    // Only the first type argument is read, so for a two-argument interface the
                    // second is ignored.
                    return ((ParameterizedType) itf).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }
}
