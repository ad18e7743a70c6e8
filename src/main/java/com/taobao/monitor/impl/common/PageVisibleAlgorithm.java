/*
 * Lists three page-visibility algorithms, each tied to a fixed integer code, and maps codes back
 * to constants. valueOf(int) scans values() comparing each constant's getValue() and falls back to
 * CANVAS for unknown codes. Both valueOf(int) and getValue defer to the static $ipChange hook when
 * it is set.
 */
package com.taobao.monitor.impl.common;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum  PageVisibleAlgorithm {

    CANVAS(0),
    SPECIFIC_VIEW_AREA(1),
    SHADOW(2);

    /**
     * Integer code of the constant; codes 0 to 2 are distinct, so valueOf(int) matches at most one
     * constant.
     */
    private final int value;
    public static transient volatile IpChange $ipChange;

    PageVisibleAlgorithm(int value) {
        this.value = value;
    }

    public static PageVisibleAlgorithm valueOf(int value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            if (ipChange instanceof IpChange) {
                return (PageVisibleAlgorithm) ipChange.ipc$dispatch("valueOf.(I)Lcom/taobao/monitor/impl/common/PageVisibleAlgorithm;", new Object[]{Integer.valueOf(value)});
            }
        }
        // Linear scan in declaration order; for example, code 2 returns SHADOW.
        PageVisibleAlgorithm[] pageVisibleAlgorithms = values();
        for (PageVisibleAlgorithm pageVisibleAlgorithm : pageVisibleAlgorithms) {
            if (pageVisibleAlgorithm.getValue() == value) {
                return pageVisibleAlgorithm;
            }
        }
        // Any unmatched code, such as -1 or 7, maps to CANVAS rather than null.
        return CANVAS;
    }

    public int getValue() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getValue.()I", new Object[]{this})).intValue();
            }
        }
        return value;
    }

    /**
     * Always throws an InstantReloadException naming the method, its hash code and this enum.
     */
    public static Object ipc$super(PageVisibleAlgorithm algorithm, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/monitor/impl/common/PageVisibleAlgorithm"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Erased cast lets the caught throwable escape unchanged without a throws clause.
        throw (T) thrown;
    }
}
