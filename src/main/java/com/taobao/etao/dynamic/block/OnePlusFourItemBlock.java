/*
 * Parses the same one-plus-group layout as OnePlusThreeItemBlock but sets the group size to four.
 * Because of this, the inherited parseBlock keeps "multiCells" only when the array holds exactly
 * four entries.
 */
package com.taobao.etao.dynamic.block;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class OnePlusFourItemBlock extends OnePlusThreeItemBlock {
    public static transient volatile IpChange $ipChange;

    public OnePlusFourItemBlock(String type, int viewType) {
        super(type, viewType);
    }

    public OnePlusFourItemBlock(String type, int viewType, SafeJSONObject safeJSONObject) {
        super(type, viewType, safeJSONObject);
    }

    /**
     * Every call throws InstantReloadException naming the method and this class.
     */
    public static Object ipc$super(OnePlusFourItemBlock block, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/dynamic/block/OnePlusFourItemBlock"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public int getN() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return 4;
        }
        return ((Number) ipChange.ipc$dispatch("getN.()I", new Object[]{this})).intValue();
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
