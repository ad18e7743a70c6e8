/*
 * Maps the text keys "mask" and "required" of an input-field attribute to enum constants, and maps
 * them back through toString. Both the lookup and toString first check the static $ipChange hook.
 * When it is set, they hand the call to it with the method's signature string and arguments.
 * Otherwise they compare against desc or return it. ipc$super matches no method name, so every
 * call to it ends in an InstantReloadException.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 输入框组件属性
 */
public enum InputComponentAttr {
    MASK("mask"),//是否是掩码即*123* 的样式
    REQUIRED("required");//是否必填

    /**
     * One static volatile hook serves all constants, and a value written to it is seen by every
     * thread on its next read.
     */
    public static transient volatile IpChange $ipChange;
    public String desc;

    InputComponentAttr(String s) {
        this.desc = s;
    }

    /**
     * Matching is exact and case-sensitive. An unknown key such as "Mask", or null, falls through
     * both equals checks and returns null.
     */
    public static InputComponentAttr getInputComponentAttrByDesc(String desc) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (InputComponentAttr) change.ipc$dispatch("getInputComponentAttrByDesc.(Ljava/lang/String;)Lcom/taobao/wireless/trade/mbuy/sdk/co/basic/InputComponentAttr;",
                    new Object[]{desc});
        }
        if (MASK.desc.equals(desc)) {
            return InputComponentAttr.MASK;
        } else if (REQUIRED.desc.equals(desc)) {
            return InputComponentAttr.REQUIRED;
        }
        return null;
    }
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        return desc;
    }

    /**
     * For example, "foo" fails with its name and hash code 101574 in the message.
     */
    public static Object ipc$super(InputComponentAttr attr, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/co/basic/InputComponentAttr"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets any throwable, even a checked one, leave without a throws
        // clause. The RuntimeException return type only lets callers write "throw rethrow$(...)".
        throw (T) thrown;
    }
}
