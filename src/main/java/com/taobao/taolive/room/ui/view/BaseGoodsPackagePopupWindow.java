/*
 * Base for goods-package popups shown as windows on top of BasePopupWindow; subclasses supply
 * addProduct, onInvisible and showPackage.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.model.common.LiveItem;

public abstract class BaseGoodsPackagePopupWindow extends BasePopupWindow {
    public static transient volatile IpChange $ipChange;

    public abstract void addProduct(LiveItem liveItem);

    public abstract void onInvisible();

    public abstract void showPackage();

    public BaseGoodsPackagePopupWindow(Context context) {
        super(context);
        // A dim amount of 0 keeps the content behind the popup window at full brightness; the
        // three-argument constructor does the same.
        getWindow().setDimAmount(0.0f);
    }

    public BaseGoodsPackagePopupWindow(Context context, int theme, boolean fromRight) {
        super(context, theme, fromRight);
        getWindow().setDimAmount(0.0f);
    }

    /**
     * Does nothing of its own unless the static hook is set, so a subclass that overrides it has
     * no base cleanup to call.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }

    // Hot-reload entry point for calls to superclass methods; none are routed here.
    public static Object ipc$super(BaseGoodsPackagePopupWindow baseGoodsPackagePopupWindow, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/view/BaseGoodsPackagePopupWindow"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows the Throwable unchanged through an unchecked cast, letting ipc$super raise it
     * without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
