/*
 * Holds the static name-to-creator map for frames, filled by registerComponent and read by
 * FrameFactory through getComponent. It works like ComponentRegistry but stores IFrameCreator
 * values.
 */
package com.taobao.gardelix.aliliveframework.frame;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * frameRegistry
 * 
 */
public class FrameRegistry {

    public static transient volatile IpChange $ipChange;

	/**
	 * Lives for the whole process; registering a name again overwrites its creator.
	 */
	private static Map<String, IFrameCreator> sComponentMap = new HashMap<String, IFrameCreator>();

	public static boolean registerComponent(String componentName, IFrameCreator componentCreator) {
        IpChange ipChange= $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return ((Boolean)ipChange.ipc$dispatch("registerComponent.(Ljava/lang/String;Lcom/taobao/gardelix/aliliveframework/frame/IFrameCreator;)Z",new Object[]{componentName,componentCreator})).booleanValue();
        }

		// Empty or null names and null creators return false without touching the map.
		if(TextUtils.isEmpty(componentName) || componentCreator == null) {
			return false;
		}
		TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "FrameRegistry: registerComponent name---"+componentName);
		sComponentMap.put(componentName, componentCreator);
		return true;
	}
	
	public static IFrameCreator getComponent(String componentName) {
        IpChange ipChange= $ipChange;
        // Unless $ipChange is set, unknown names give null from the map lookup.
        return (ipChange != null && ipChange instanceof IpChange)?(IFrameCreator)ipChange.ipc$dispatch("getComponent.(Ljava/lang/String;)Lcom/taobao/gardelix/aliliveframework/frame/IFrameCreator;",new Object[]{componentName}):sComponentMap.get(componentName);
	}
}
