/*
 * Answers whether the dark appearance is active, as a Boolean, and ignores any arguments passed
 * in.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXDarkModeCenter;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserIsDarkMode extends DXAbsDinamicDataParser {
    /**
     * When non-null, calls on this class go to this hook instead of the body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Public long key for this parser; nothing in this class reads it.
     */
    public static final long DX_PARSER_ISDARKMODE = 8991544260901901805L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;", new Object[]{this, args, dxRuntimeContext});
        }

        // True only when dark mode is both supported and currently on; the && short-circuits, so
        // isDark is not queried when support is off.
        return DXDarkModeCenter.isSupportDarkMode() && DXDarkModeCenter.isDark();
    }

    /**
     * Always throws, either an InstantReloadException naming the method and this class or a
     * NullPointerException for a null name.
     */
    public static Object ipc$super(DXDataParserIsDarkMode instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/dinamicx/expression/ExepressionEvaluation/DXDataParserIsDarkMode"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws its argument unchanged and never returns; the return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
