/*
 * Inflates a fixed tip layout into the given ViewStub and keeps the result as mContainer; there
 * are no listeners, timers or data binding. When the static $ipChange hook is set, the call is
 * forwarded to it instead.
 */
package com.taobao.taolive.room.ui.customservice;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;

public class CustomServiceInputTipFrame extends BaseFrame {
    public static transient volatile IpChange $ipChange;

    public CustomServiceInputTipFrame(Context context) {
        super(context);
    }

    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
            return;
        }
        // There is no null check here, so a null stub throws NullPointerException. The layout must
        // be set before inflate, which replaces the stub in its parent and can succeed only once
        // per stub.
        viewStub.setLayoutResource(R.layout.xr);
        this.mContainer = viewStub.inflate();
    }

    /**
     * Handles no super calls; every name throws InstantReloadException.
     */
    public static Object ipc$super(CustomServiceInputTipFrame customServiceInputTipFrame, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/customservice/CustomServiceInputTipFrame"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
