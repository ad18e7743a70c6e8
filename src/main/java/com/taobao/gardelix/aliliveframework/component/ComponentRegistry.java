/*
 * Keeps a process-wide map from component name to creator. registerComponent fills it, and
 * getComponent reads it for ComponentFactory when components are built.
 */
package com.taobao.gardelix.aliliveframework.component;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * componentRegistry
 * 
 */
public class ComponentRegistry {
    public static transient volatile IpChange $ipChange;

	/**
	 * Static, so registrations last for the process; a later registration under the same name
	 * replaces the earlier creator.
	 */
	private static Map<String, IComponentCreator> sComponentMap = new HashMap<String, IComponentCreator>();

	public static boolean registerComponent(String componentName, IComponentCreator componentCreator) {
        IpChange ipChange= $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return ((Boolean)ipChange.ipc$dispatch("registerComponent.(Ljava/lang/String;Lcom/taobao/gardelix/aliliveframework/component/IComponentCreator;)Z",new Object[]{componentName,componentCreator})).booleanValue();
        }
		// Empty or null names and null creators are rejected with false, and nothing is stored or
		// logged.
		if(TextUtils.isEmpty(componentName) || componentCreator == null) {
			return false;
		}
		TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "FrameRegistry: registerComponent name---"+componentName);
		sComponentMap.put(componentName, componentCreator);
		return true;
	}
	
	public static IComponentCreator getComponent(String componentName) {
        IpChange ipChange= $ipChange;
        // Without a replacement in $ipChange this is a plain map lookup, returning null for
        // unknown names.
        return (ipChange != null && ipChange instanceof IpChange)?(IComponentCreator)ipChange.ipc$dispatch("getComponent.(Ljava/lang/String;)Lcom/taobao/gardelix/aliliveframework/component/IComponentCreator;",new Object[]{componentName}):sComponentMap.get(componentName);
	}
}
