/*
 * Converts operand values for the expression operators: strings that tolerate null, type tests,
 * coercion to Long, Double, BigInteger or BigDecimal, and the choice of representation for a
 * relational comparison. applyNumberRelationalOperator classifies both operands and picks one
 * class. It then coerces each side through coerceToPrimitiveNumber, which parses strings itself
 * and hands other numbers to coerceNumber. The matching NumberRelationalOperator.apply overload
 * then does the comparison. Every method is static and no state is kept.
 */
package com.ut.mini.behavior.expression;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Coercions the operators share: values to strings, values to numbers of a given class, and the
 * choice of the number representation a relational comparison runs in.
 */
public class ExpressionUtils {

    /**
     * null gives "", any other value its toString().
     */
    public static String coerceToString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        return value.toString();
    }

    public static boolean isBigDecimal(Object value) {
        return value instanceof BigDecimal;
    }

    public static boolean isBigInteger(Object value) {
        return value instanceof BigInteger;
    }

    public static boolean isFloatingPointType(Object value) {
        return value instanceof Double || value instanceof Float;
    }

    public static boolean isIntegerType(Object value) {
        // Character counts as an integer type, so a char operand takes the long path and compares
        // by its code: '0' becomes 48.
        return value instanceof Long || value instanceof Integer || value instanceof Short
                || value instanceof Byte || value instanceof Character;
    }

    /**
     * A number written with a decimal point or an exponent.
     */
    public static boolean isFloatingPointString(Object value) {
        if (!(value instanceof String)) {
            return false;
        }
        String text = (String) value;
        // Only the presence of '.', 'e' or 'E' is checked, not whether the text parses. A string
        // such as "hello" counts as floating, and coercing it to Double later throws
        // ExpressionException.
        return text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0;
    }

    /**
     * Turns value into a Long, Double, BigInteger or BigDecimal (cls). null and "" give zero; a
     * string is parsed; anything else that is no number throws ExpressionException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T coerceToPrimitiveNumber(Object value, Class<T> cls) throws ExpressionException {
        // Only an exact empty string maps to zero here. A string of spaces trims to "" below,
        // fails to parse, and ends up as an ExpressionException.
        if (value == null || "".equals(value)) {
            return coerceNumber(0L, cls);
        }
        if (value instanceof Character) {
            // A char becomes its numeric code before coercion, so 'A' gives 65 in every target
            // class.
            return coerceNumber((long) ((Character) value).charValue(), cls);
        }
        if (value instanceof Number) {
            return coerceNumber((Number) value, cls);
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            try {
                if (cls == Long.class) {
                    // Parsing through BigDecimal accepts decimal and exponent forms for Long.
                    // "12.9" gives 12 because the fraction is truncated, and "1e3" gives 1000.
                    return (T) Long.valueOf(new BigDecimal(text).longValue());
                } else if (cls == Double.class) {
                    return (T) Double.valueOf(text);
                } else if (cls == BigInteger.class) {
                    // Also parsed through BigDecimal, so "7.8" truncates to 7 instead of failing.
                    return (T) new BigDecimal(text).toBigInteger();
                } else if (cls == BigDecimal.class) {
                    return (T) new BigDecimal(text);
                }
            } catch (NumberFormatException e) {
                // The parse failure is wrapped with the trimmed text and the target class name;
                // the original NumberFormatException stays attached as the cause.
                throw new ExpressionException("Cannot coerce \"" + text + "\" to " + cls.getName(), e);
            }
        }
        // Reached for values that are neither null, Character, Number nor String, such as a
        // Boolean. It is also reached for a string when cls is none of the four supported classes.
        throw new ExpressionException("Cannot coerce " + value.getClass().getName() + " to " + cls.getName());
    }

    @SuppressWarnings("unchecked")
    private static <T> T coerceNumber(Number number, Class<T> cls) throws ExpressionException {
        if (cls == Long.class) {
            return (T) Long.valueOf(number.longValue());
        } else if (cls == Double.class) {
            return (T) Double.valueOf(number.doubleValue());
        } else if (cls == BigInteger.class) {
            if (number instanceof BigInteger) {
                return (T) number;
            }
            if (number instanceof BigDecimal) {
                return (T) ((BigDecimal) number).toBigInteger();
            }
            return (T) BigInteger.valueOf(number.longValue());
        } else if (cls == BigDecimal.class) {
            if (number instanceof BigDecimal) {
                return (T) number;
            }
            if (number instanceof BigInteger) {
                return (T) new BigDecimal((BigInteger) number);
            }
            if (number instanceof Double || number instanceof Float) {
                // BigDecimal.valueOf(double) uses the double's shortest decimal form, so a Double
                // 0.1 stays 0.1. A Float is widened to double first and keeps the widening error.
                return (T) BigDecimal.valueOf(number.doubleValue());
            }
            // Integer, Long, Short, Byte and any other Number subtype reach BigDecimal through
            // longValue, which drops any fraction.
            return (T) BigDecimal.valueOf(number.longValue());
        }
        throw new ExpressionException("Cannot coerce a number to " + cls.getName());
    }

    /**
     * Two strings compare as strings. Otherwise both sides are compared as numbers in the widest
     * representation either needs: BigDecimal, then double, then BigInteger, then long.
     */
    public static boolean applyNumberRelationalOperator(Object lhs, Object rhs, NumberRelationalOperator operator) throws ExpressionException {
        // When both sides are strings, nothing is converted to a number; the String overload of
        // apply decides, so "10" and "9" are never compared as numbers here.
        if (lhs instanceof String && rhs instanceof String) {
            return operator.apply((String) lhs, (String) rhs);
        }
        // One side that is a Double, a Float, or a string containing '.', 'e' or 'E' makes the
        // whole comparison floating.
        boolean floating = isFloatingPointType(lhs) || isFloatingPointType(rhs)
                || isFloatingPointString(lhs) || isFloatingPointString(rhs);
        // BigDecimal is chosen when either side already is one, or when a floating value meets a
        // BigInteger. This keeps digits a double could not hold; a BigInteger of 10^20 compared
        // with "1.5" runs in BigDecimal.
        if (isBigDecimal(lhs) || isBigDecimal(rhs)
                || (floating && (isBigInteger(lhs) || isBigInteger(rhs)))) {
            return operator.apply(coerceToPrimitiveNumber(lhs, BigDecimal.class), coerceToPrimitiveNumber(rhs, BigDecimal.class));
        }
        // Example: Integer 3 against "2.5" is floating with no big type, so both sides become the
        // doubles 3.0 and 2.5.
        if (floating) {
            return operator.apply(coerceToPrimitiveNumber(lhs, Double.class).doubleValue(),
                    coerceToPrimitiveNumber(rhs, Double.class).doubleValue());
        }
        // A BigInteger against integer-like values, with nothing floating on either side, compares
        // as BigInteger.
        if (isBigInteger(lhs) || isBigInteger(rhs)) {
            return operator.apply(coerceToPrimitiveNumber(lhs, BigInteger.class), coerceToPrimitiveNumber(rhs, BigInteger.class));
        }
        // Everything else compares as long: null becomes 0 and "42" parses to 42. A non-numeric
        // string such as "abc" against an Integer throws ExpressionException.
        return operator.apply(coerceToPrimitiveNumber(lhs, Long.class).longValue(),
                coerceToPrimitiveNumber(rhs, Long.class).longValue());
    }
}
