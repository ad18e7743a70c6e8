/*
 * Dialog subclass that CartAlertDialog creates as its own mDialog, passing itself as owner, so
 * owner.mDialog refers back to this instance once construction finishes. onCreate runs the normal
 * Dialog setup first and then turns on TBDarker auto dark for that dialog.
 */
package com.alibaba.android.alicart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.autodark.TBDarker;

public class CartAlertDialog$1 extends Dialog {
    public static transient volatile IpChange $ipChange;

    public final CartAlertDialog owner;

    public CartAlertDialog$1(CartAlertDialog dialog, Context context, int theme) {
        super(context, theme);
        this.owner = dialog;
    }

    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // Any Throwable from TBDarker is swallowed, so the dialog still opens, just without
            // auto dark.
            try {
                TBDarker.enableAutoDark(this.owner.mDialog);
            } catch (Throwable th) {
            }
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        }
    }

    // Lets a reloaded patch call the overridden super methods by signature
    public static Object ipc$super(CartAlertDialog$1 dialog, String methodName, Object... args) {
        try {
            // Only one method name is recognised, by its hash; any other name raises
            // InstantReloadException with the name, its hash and this class.
            if (methodName.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/alicart/core/widget/CartAlertDialog$1"));
            }
            // args[0] must be a Bundle or null, or the cast throws and rethrow$ passes the failure
            // on unchecked.
            dialog.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable unchecked through a cast to T; the RuntimeException return type
     * only lets callers write throw rethrow$(...), and no value is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
