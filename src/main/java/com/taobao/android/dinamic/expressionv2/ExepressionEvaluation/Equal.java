/*
 * Evaluates two-argument equality for expression data, giving a Boolean, or null unless exactly
 * two arguments arrive. Nulls are settled first, same-class values use equals, and mixed numeric
 * classes go to compareNumber, which picks BigDecimal, double or long comparison.
 */
package com.taobao.android.dinamic.expressionv2.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.expressionv2.NumberUtil;
import com.taobao.android.dinamic.model.DinamicParams;

import java.math.BigDecimal;
import java.util.List;

public class Equal extends AbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;

    @Override
    public Object evalWithArgs(List args, DinamicParams data) {
        IpChange ipChange = $ipChange;
        // A non-null $ipChange takes the call, receiving this method's signature string and
        // arguments, and its result is returned instead of the code below.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("evalWithArgs.(Ljava/util/List;Lcom/taobao/android/dinamic/model/DinamicParams;)Ljava/lang/Object;", new Object[]{this, args, data});
        } else if (args == null || args.size() != 2) {
            return null;
        } else {
            Object left = args.get(0);
            Object right = args.get(1);
            if (left == null && right == null) {
                return true;
            }
            if (left == null || right == null) {
                return false;
            }
            // Same class uses its own equals, so BigDecimal 1.0 differs from 1.00 here because
            // BigDecimal.equals checks scale.
            if (left.getClass().equals(right.getClass())) {
                return Boolean.valueOf(left.equals(right));
            }
            // Integer 1 against Long 1L fails equals, so mixed numeric classes are compared by
            // value.
            if ((left instanceof Number) && (right instanceof Number)) {
                return Boolean.valueOf(compareNumber(left, right));
            }
            return Boolean.valueOf(left.equals(right));
        }
    }

    public boolean compareNumber(Object number, Object num) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("compareNumber.(Ljava/lang/Object;Ljava/lang/Object;)Z", new Object[]{this, number, num})).booleanValue();
        } else if ((number instanceof BigDecimal) || (num instanceof BigDecimal)) {
            // compareTo ignores scale, so values like 1.0 and 1 compare equal here even though
            // BigDecimal.equals would not.
            return NumberUtil.toBigDecimal(number).compareTo(NumberUtil.toBigDecimal(num)) == 0;
        } else {
            // If NumberUtil reports either side as floating point, both are compared as double;
            // otherwise both as long.
            if (NumberUtil.isFloatingPointNumber(number) || NumberUtil.isFloatingPointNumber(num)) {
                return NumberUtil.toDouble(number) == NumberUtil.toDouble(num);
            }
            return NumberUtil.toLong(number) == NumberUtil.toLong(num);
        }
    }

    public static Object ipc$super(Equal equal, String methodName, Object... args) {
        try {
            // Every call ends in a throw: a null name fails at hashCode, and any other yields
            // InstantReloadException naming the method, its hash and this class.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/dinamic/expressionv2/ExepressionEvaluation/Equal"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
