/*
 * Lists the three gray-release modes, each tied to an int index, and turns a stored index back
 * into a mode, falling back to the old mode for any unknown index. isUseAB tells whether a mode is
 * the AB one. ipc$super and rethrow$ serve the $ipChange hook: a super-call request for any method
 * name ends in an InstantReloadException, which is thrown unchecked.
 */
package com.cyrarex.downgrade;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 灰度开关
 */
public enum HomeGraySwitch {
    USEOLD(0),
    USENEW(1),
    USEAB(2);

    public static transient volatile IpChange $ipChange;

    /**
     * The values 0, 1 and 2 follow the declaration order, but the comparisons read this field
     * rather than ordinal().
     */
    private int index;

    HomeGraySwitch(int index) {
        this.index = index;
    }

    public static HomeGraySwitch convert(int index) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (HomeGraySwitch) ipChange.ipc$dispatch("convert.(I)Lcom/cyrarex/downgrade/HomeGraySwitch;", new Object[]{index});
        }
        // For example, 1 gives USENEW and 2 gives USEAB, while 0, -1 or 7 all give USEOLD.
        if (index == USENEW.index) {
            return USENEW;
        } else if (index == USEAB.index) {
            return USEAB;
        } else {
            return USEOLD; //default old
        }
    }

    //whether this switch uses AB testing
    public boolean isUseAB() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isUseAB.()Z", new Object[]{this});
        }
        return index == USEAB.index;
    }

    public static Object ipc$super(HomeGraySwitch homeGraySwitch, String methodName, Object... args) {
        try {
            // Every name reaches the throw, and the message carries the name, its hash code and
            // the class path.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/cyrarex/downgrade/HomeGraySwitch"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    //rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape with no throws clause at the
        // caller; the declared RuntimeException is never returned and only lets callers write
        // throw rethrow$(...).
        throw (T) thrown;
    }

}
