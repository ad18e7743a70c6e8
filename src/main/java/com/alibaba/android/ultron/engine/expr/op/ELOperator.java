/*
 * Base for stack-based expression operators. parse checks valid, then runs the subclass's doParse
 * on the same stack. It returns that stack unchanged when valid fails or any Throwable is thrown.
 * Subclasses pop operands and push results, using the shared toBoolean and isEmpty conversions,
 * and shortPath lets a caller skip evaluation when the top value already decides the result.
 */
package com.alibaba.android.ultron.engine.expr.op;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public abstract class ELOperator {

    /**
     * Sentinel compared by identity: toBoolean treats it as false and isEmpty treats it as empty.
     */
    public static Object EMPTY_OBJ = new Object();

    /***
     * 额外的判断，比如栈元素的数目
     */
    public abstract boolean valid(Stack stack);

    public abstract Stack doParse(Stack stack);

    /***
     * 解析函数
     */
    public final Stack parse(Stack stack) {
        try {
            Stack parseStack = stack;
            if (!valid(parseStack)) {
                return parseStack;
            }
            parseStack = doParse(parseStack);
            return parseStack;
        } catch (Throwable e) {
        }
        // Reached only after an exception, so the caller receives the same stack object that was
        // passed in.
        return stack;
    }

    /***
     * 是否需要短路
     * 比如And运算，如果前面的变量值是false，那么后面的变量无需解析，而且，无需调用And运算。
     */
    public abstract boolean shortPath(Stack stack);

    public static boolean toBoolean(Object o) {
        if (o == null || o == EMPTY_OBJ) {
            return false;
        }
        if (o instanceof Number) {
            // Any non-zero value is true, including fractions and large longs; NaN stays false.
            double dv = ((Number) o).doubleValue();
            return dv != 0 && !Double.isNaN(dv);
        }
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof String) {
            // Whitespace is trimmed first, so " TRUE " counts as true.
            String sv = ((String) o).trim();

            if ("true".equalsIgnoreCase(sv)) {
                return true;
            }
            if ("false".equalsIgnoreCase(sv)) {
                return false;
            }
            // Example: "0" parses to 0 and is false, while "0.0" fails integer parsing and falls
            // through to the length check, so it is true.
            try {
                int iv = Integer.parseInt(sv);
                return iv != 0;
            } catch (Exception e) {
            }
            return sv.length() > 0;
        }

        if (o instanceof List) {
            return !((List) o).isEmpty();
        }

        if (o.getClass().isArray()) {
            try {
                return Array.getLength(o) > 0;
            } catch (Exception e) {
            }
            return false;
        }

        if (o instanceof Map) {
            return !((Map) o).isEmpty();
        }
        return true;
    }


    /**
     * Mostly the inverse of toBoolean, except that strings are never parsed as numbers: "0" is
     * false in toBoolean yet not empty here, while "false" counts as empty.
     */
    public boolean isEmpty(Object o) {
        if (o == null || o == EMPTY_OBJ) {
            return true;
        }
        if (o instanceof String) {
            String sv = ((String) o).trim();

            if ("true".equalsIgnoreCase(sv)) {
                return false;
            }
            if ("false".equalsIgnoreCase(sv)) {
                return true;
            }
            return sv.length() <= 0;
        }

        if (o instanceof Number) {
            double dv = ((Number) o).doubleValue();
            return dv == 0 || Double.isNaN(dv);
        }

        if (o instanceof Boolean) {
            return !((Boolean) o);
        }

        if (o instanceof List) {
            return ((List) o).isEmpty();
        }

        if (o.getClass().isArray()) {
            try {
                return Array.getLength(o) <= 0;
            } catch (Exception e) {
            }
            // An array whose length cannot be read is treated as not empty here, whereas toBoolean
            // reports it as false.
            return false;
        }

        if (o instanceof Map) {
            return ((Map) o).isEmpty();
        }
        return false;
    }
}
