/* Stand-in for the template engine's number helpers (outside SDK): arithmetic and comparison of expression arguments. */
package com.taobao.android.dinamicx.expression.utils;

import com.taobao.android.dinamicx.expression.DXNumberUtil;

/**
 * 表达式四则运算. op: 1 加, 2 减, 3 乘, 4 除, 5 取余.
 * 需要恰好两个参数, 都能转成数字; 否则为 null. 两个整数做整数运算 (除数为 0 时为 null), 其余按 double 运算.
 */
public class DXNumArithmeticUtils {

    public static Object evalWithArgs(Object[] args, int op) {
        if (args == null || args.length != 2) {
            return null;
        }
        Number left = DXNumberUtil.toNumber(args[0]);
        Number right = DXNumberUtil.toNumber(args[1]);
        if (left == null || right == null) {
            return null;
        }
        if (DXNumberUtil.isIntegral(left) && DXNumberUtil.isIntegral(right)) {
            long l = left.longValue();
            long r = right.longValue();
            switch (op) {
                case 1:
                    return narrow(l + r);
                case 2:
                    return narrow(l - r);
                case 3:
                    return narrow(l * r);
                case 4:
                    return r == 0 ? null : narrow(l / r);
                case 5:
                    return r == 0 ? null : narrow(l % r);
                default:
                    return null;
            }
        }
        double l = left.doubleValue();
        double r = right.doubleValue();
        switch (op) {
            case 1:
                return l + r;
            case 2:
                return l - r;
            case 3:
                return l * r;
            case 4:
                return l / r;
            case 5:
                return l % r;
            default:
                return null;
        }
    }

    private static Number narrow(long value) {
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            return (int) value;
        }
        return value;
    }
}
