/*
 * A BaseFrame built with push set to false whose onCreateView does nothing beyond forwarding to a
 * replacement in $ipChange. ipc$super fails for any name, throwing InstantReloadException through
 * rethrow$.
 */
package com.taobao.gardelix.aliliveframework.frame;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Frame Manager
 * 
 */
public class FrameManager extends BaseFrame {
    public static transient volatile IpChange $ipChange;

	public FrameManager(Context context) {
		super(context, false);
	}

    // no super methods are routed here, so every name is unknown
    public static Object ipc$super(FrameManager manager, String name, Object... args) {
        try {
            name.hashCode();
            // The message names the requested method, its hash code and this class's path.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/gardelix/aliliveframework/frame/FrameManager"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

	@Override
	public void onCreateView(ViewStub stub){
        IpChange ipChange= $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V",new Object[]{this,stub});
        }
	}

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast lets checked exceptions escape unchanged; the RuntimeException return
        // type lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
