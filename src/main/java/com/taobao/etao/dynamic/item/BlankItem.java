/*
 * Builds a placeholder item whose cell type is the empty string and whose data is a new
 * SafeJSONObject; the content of the input is not used. ipc$super turns away every method name by
 * throwing.
 */
package com.taobao.etao.dynamic.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class BlankItem extends BaseItem {
    public static transient volatile IpChange $ipChange;

    /**
     * The argument is only forwarded to ipc$dispatch; the local path never reads it.
     */
    public static BlankItem parse(SafeJSONObject safeJSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (BlankItem) ipChange.ipc$dispatch("parse.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/etao/dynamic/item/BlankItem;", new Object[]{safeJSONObject});
        }
        BlankItem blankItem = new BlankItem();
        blankItem.setCellType("");
        blankItem.setData(new SafeJSONObject());
        return blankItem;
    }

    public static Object ipc$super(BlankItem blankItem, String methodName, Object... args) {
        try {
            // A null methodName fails here with NullPointerException, which the catch below
            // rethrows unchanged, just as it does the InstantReloadException.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/dynamic/item/BlankItem"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
