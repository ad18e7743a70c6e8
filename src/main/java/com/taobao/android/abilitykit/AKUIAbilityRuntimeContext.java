/*
 * Adds a weakly held View to the ability runtime context for abilities that act on UI. setView
 * wraps the view in a fresh WeakReference; getView returns it while it is still reachable, and
 * null when unset, collected or set to null. ipc$super has no method names to match and always
 * throws.
 */
package com.taobao.android.abilitykit;

import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class AKUIAbilityRuntimeContext extends AKAbilityRuntimeContext {
    public static transient volatile IpChange $ipChange;

    /**
     * Weak, so holding this context does not keep the view alive.
     */
    private WeakReference<View> viewWeakReference;

    public View getView() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (View) ipChange.ipc$dispatch("getView.()Landroid/view/View;",new Object[]{this});
        }

        // Both a null reference and a cleared one fall through to the null return below.
        if (viewWeakReference != null && viewWeakReference.get() != null) {
            return viewWeakReference.get();
        }

        return null;
    }

    public void setView(View view) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setView.(Landroid/view/View;)V",new Object[]{this,view});
            return;
        }

        // Replaces any previous reference; the old view is no longer reachable through this
        // context.
        this.viewWeakReference = new WeakReference<View>(view);
    }

    /**
     * Instant Run 的父类方法分发入口，此类没有可分发的方法
     */
    public static Object ipc$super(AKUIAbilityRuntimeContext instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/abilitykit/AKUIAbilityRuntimeContext"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 不声明受检异常直接抛出
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
