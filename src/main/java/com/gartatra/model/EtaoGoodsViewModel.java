/*
 * Goods view model that adds a string id to UNWGoodsViewModel; parseLegacyWellChosenModel fills it
 * from the "id" key.
 */
package com.gartatra.model;

import com.telnenor.uicomponents.viewmodel.UNWGoodsViewModel;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class EtaoGoodsViewModel extends UNWGoodsViewModel {
    public static transient volatile IpChange $ipChange;

    public String id; // goods id

    /**
     * No method signature is handled here, so every call ends in an InstantReloadException naming
     * the signature, its hash code and this class.
     */
    public static Object ipc$super(EtaoGoodsViewModel model, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/gartatra/model/EtaoGoodsViewModel"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged and callers need no throws
        // clause.
        throw (T) thrown;
    }
}
