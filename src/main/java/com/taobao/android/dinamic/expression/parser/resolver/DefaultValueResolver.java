/*
 * Fallback resolver that reads a named property from any object by reflection: public no-argument
 * getters first, then declared fields up the class chain, swallowing each lookup or access failure
 * and returning null when nothing matches.
 */
package com.taobao.android.dinamic.expression.parser.resolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 其余对象: 先找 getter (getName / isName), 再找同名字段 (含父类的), 都没有时为 null.
 */
public class DefaultValueResolver implements ValueResolver {

    @Override
    public boolean canResolve(Object target, Class<?> cls, String name) {
        return true;
    }

    @Override
    public Object resolve(Object target, Class<?> cls, String name) {
        if (name.length() == 0) {
            return null;
        }
        // Example: name "price" tries getPrice() and then isPrice(); cls.getMethod finds only
        // public methods, inherited ones included.
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String methodName : new String[]{"get" + suffix, "is" + suffix}) {
            try {
                Method method = cls.getMethod(methodName);
                // An exception thrown inside the getter is caught like a missing method, so it
                // falls through to the next attempt instead of propagating.
                return method.invoke(target);
            } catch (Exception e) {
                // try the next way
            }
        }
        // Declared fields may be private, hence setAccessible; the walk stops at Object.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (Exception e) {
                // try the superclass
            }
        }
        return null;
    }
}
