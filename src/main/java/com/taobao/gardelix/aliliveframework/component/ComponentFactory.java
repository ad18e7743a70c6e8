/*
 * Builds a component by name: the creator registered in ComponentRegistry under that name is asked
 * for an instance with the given context and push flag. A name with no creator yields null.
 */
package com.taobao.gardelix.aliliveframework.component;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

/**
 * create Component
 * 
 */
public class ComponentFactory {
    public static transient volatile IpChange $ipChange;

	public static IBaseComponent newInstance(String name, Context context, boolean push) {
        IpChange ipChange= $ipChange;
        // If a replacement is set in $ipChange, the call is handed to it with the method signature
        // and boxed arguments, and the local body is skipped.
        if(ipChange != null && ipChange instanceof IpChange){
            return (IBaseComponent)ipChange.ipc$dispatch("newInstance.(Ljava/lang/String;Landroid/content/Context;Z)Lcom/taobao/gardelix/aliliveframework/component/IBaseComponent;",new Object[]{name,context,new Boolean(push)});
        }
		IComponentCreator componentCreator = ComponentRegistry.getComponent(name);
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
