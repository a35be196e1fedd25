package com.android.mediaplanet.net.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取回调的泛型类型: finds the type argument with which a class implements a generic interface,
 * e.g. BaseResult&lt;CollectionRes&gt; for new Callback&lt;BaseResult&lt;CollectionRes&gt;&gt;(){...},
 * or String.class for a Callback&lt;String&gt;.
 */
public class TypeTake {

    /**
     * Searches the interfaces and superclasses of clazz for genericInterface and returns its
     * first type argument. A type variable bound further down the hierarchy (class A extends
     * B&lt;X&gt;, B&lt;T&gt; implements Callback&lt;T&gt;) is resolved to that binding. A raw or unbound
     * use gives Object.class, so the body is parsed as a plain JSON object.
     */
    public static Type getType(Class<?> clazz, Class<?> genericInterface) {
        Type type = find(clazz, genericInterface, new HashMap<TypeVariable<?>, Type>());
        return type != null ? type : Object.class;
    }

    private static Type find(Type type, Class<?> target, Map<TypeVariable<?>, Type> bindings) {
        Class<?> raw;
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            raw = (Class<?>) parameterized.getRawType();
            TypeVariable<?>[] variables = raw.getTypeParameters();
            Type[] arguments = parameterized.getActualTypeArguments();
            for (int i = 0; i < variables.length && i < arguments.length; i++) {
                bindings.put(variables[i], resolve(arguments[i], bindings));
            }
            if (raw == target) {
                Type argument = resolve(arguments[0], bindings);
                return argument instanceof TypeVariable ? null : argument;
            }
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
            if (raw == target) {
                return null;
            }
        } else {
            return null;
        }
        for (Type itf : raw.getGenericInterfaces()) {
            Type found = find(itf, target, bindings);
            if (found != null) {
                return found;
            }
        }
        Type superclass = raw.getGenericSuperclass();
        return superclass != null ? find(superclass, target, bindings) : null;
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> bindings) {
        if (type instanceof TypeVariable && bindings.containsKey(type)) {
            return bindings.get(type);
        }
        return type;
    }
}
