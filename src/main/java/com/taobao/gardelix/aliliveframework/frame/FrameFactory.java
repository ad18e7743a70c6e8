/*
 * Builds a frame by name from the creator that FrameRegistry holds for it, in the same way as
 * ComponentFactory; null comes back when no creator is registered or creation throws.
 */
package com.taobao.gardelix.aliliveframework.frame;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

/**
 * create frame
 * 
 */
public class FrameFactory {
    
    public static transient volatile IpChange $ipChange;

	public static BaseFrame newInstance(String name, Context context, boolean push) {
        IpChange ipChange= $ipChange;
        // A replacement set in $ipChange receives the call instead, with push boxed into the
        // argument array.
        if(ipChange != null && ipChange instanceof IpChange){
            return (BaseFrame)ipChange.ipc$dispatch("newInstance.(Ljava/lang/String;Landroid/content/Context;Z)Lcom/taobao/gardelix/aliliveframework/frame/BaseFrame;",new Object[]{name,context,new Boolean(push)});
        }
		IFrameCreator componentCreator = FrameRegistry.getComponent(name);
		if(componentCreator == null) {
			return null;
		}
		try {
			TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "FrameRegistry: create Component name---"+name);
			return componentCreator.createInstance(context, push);
		} catch (Throwable throwable) {
			TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "FrameRegistry: create Component error---"+throwable.getMessage());
		}
		return null;
	}
}
