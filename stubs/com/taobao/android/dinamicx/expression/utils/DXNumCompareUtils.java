/* Stand-in for the template engine's number helpers (outside SDK): arithmetic and comparison of expression arguments. */
package com.taobao.android.dinamicx.expression.utils;

import com.taobao.android.dinamicx.expression.DXNumberUtil;

/**
 * 表达式数值比较. op: 1 大于, 2 小于, 3 大于等于, 4 小于等于.
 * 需要恰好两个参数, 都能转成数字; 否则为 null.
 */
public class DXNumCompareUtils {

    public static Object evalWithArgs(Object[] args, int op) {
        if (args == null || args.length != 2) {
            return null;
        }
        Number left = DXNumberUtil.toNumber(args[0]);
        Number right = DXNumberUtil.toNumber(args[1]);
        if (left == null || right == null) {
            return null;
        }
        int cmp;
        if (DXNumberUtil.isIntegral(left) && DXNumberUtil.isIntegral(right)) {
            cmp = Long.compare(left.longValue(), right.longValue());
        } else {
            cmp = Double.compare(left.doubleValue(), right.doubleValue());
        }
        switch (op) {
            case 1:
                return cmp > 0;
            case 2:
                return cmp < 0;
            case 3:
                return cmp >= 0;
            case 4:
                return cmp <= 0;
            default:
                return null;
        }
    }
}
