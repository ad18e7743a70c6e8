/*
 * Builds readable class names, expanding nested and anonymous classes into a chain of outer
 * classes followed by each level's simple name or, for anonymous levels, its $-suffix and
 * supertypes. getClassInfo decides whether expansion is needed, getInnerClassInfo and
 * getOuterClassName walk enclosing classes recursively, and getAnonymousClassName renders one
 * level.
 */
package com.taobao.message.zhouyi.util;

import android.text.TextUtils;

public class ClassUtil {
    private static String TAG = "ClassUtil";

    public static String getClassInfo(Class clazz) {
        if (clazz == null) {
            return "Null Class";
        }
        String className = clazz.getName();
        // inner class
        if (!TextUtils.isEmpty(className)
                && className.contains("$")
                && null != clazz.getEnclosingClass()) {
            return getInnerClassInfo(clazz);
        }
        return className;
    }

    public static String getInnerClassInfo(Class clazz) {
        StringBuilder b = new StringBuilder();
        b.append(getOuterClassName(clazz.getEnclosingClass()));
        b.append(getAnonymousClassName(clazz));
        return b.toString();
    }

    public static String getAnonymousClassName(Class clazz) {
        if (!TextUtils.isEmpty(clazz.getSimpleName())) {
            return "$" + clazz.getSimpleName();
        }
        String className = clazz.getName();
        // Anonymous classes have an empty simple name, so the suffix from the last '$' is used;
        // e.g. com.a.Outer$1 implementing Runnable gives "$1(implements Runnable,)", and
        // getClassInfo returns "com.a.Outer$1(implements Runnable,)".
        StringBuilder b = new StringBuilder(className.substring(className.lastIndexOf("$")));
        b.append("(");
        // A direct Object superclass is left out of the description.
        if (clazz.getSuperclass() != Object.class) {
            b.append("extends ");
            b.append(clazz.getSuperclass().getSimpleName());
            b.append(" ");
        }
        Class[] interfaces = clazz.getInterfaces();
        if (null != interfaces && interfaces.length > 0) {
            b.append("implements ");
            for (Class c : interfaces) {
                b.append(c.getSimpleName());
                b.append(",");
            }
        }
        b.append(")");

        return b.toString();
    }

    public static String getOuterClassName(Class clazz) {
        String className = clazz.getName();
        // Recursion stops at a class without an enclosing class, whose full name starts the chain.
        if (className.contains("$") && null != clazz.getEnclosingClass()) {
            StringBuilder b = new StringBuilder();
            b.append(getOuterClassName(clazz.getEnclosingClass()));
            b.append(getAnonymousClassName(clazz));
            return b.toString();
        }
        return className;
    }

}
