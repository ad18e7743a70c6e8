/*
 * Base for goods-package popups shown as views inside a parent ViewGroup: subclasses supply
 * addProduct, onInvisible and showPackage, while construction and popup behaviour come from
 * BasePopupView.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.model.common.LiveItem;

public abstract class BaseGoodsPackagePopupView extends BasePopupView {
    public static transient volatile IpChange $ipChange;

    public abstract void addProduct(LiveItem liveItem);

    public abstract void onInvisible();

    public abstract void showPackage();

    public BaseGoodsPackagePopupView(@NonNull Context context, @NonNull ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    /**
     * The fromRight flag is passed unchanged to BasePopupView.
     */
    public BaseGoodsPackagePopupView(@NonNull Context context, @NonNull ViewGroup viewGroup, boolean fromRight) {
        super(context, viewGroup, fromRight);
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
    public static Object ipc$super(BaseGoodsPackagePopupView baseGoodsPackagePopupView, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/view/BaseGoodsPackagePopupView"));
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
