package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.message_open_api_adapter.weexcompat.MessageBaseWXModule;
import com.taobao.weex.annotation.JSMethod;

import java.util.Map;

/**
 * Weex module that adds and removes components of the fix layer in the hosting container.
 */
public class WXInteractFixModule extends MessageBaseWXModule {

    /**
     * JSMethod addComponent()
     *
     * @param map description of the component to add; "styleValue" is copied to "style"
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void addComponent(Map<String, Object> map) {
        // The key is copied, not moved, so both keys reach the JSON. The caller's map is changed
        // in place before it is serialized.
        if (map.containsKey("styleValue")) {
            map.put("style", map.get("styleValue"));
        }
        // The map is turned into JSON text and bound to ComponentInfo, so only keys that map onto
        // ComponentInfo properties carry through.
        ComponentInfo componentInfo = JSONObject.parseObject(JSON.toJSONString(map), ComponentInfo.class);
        NotifyEvent<ComponentInfo> notifyEvent = new NotifyEvent<>("event.base.fixlayer.addComponent", componentInfo);
        // The boolean result is ignored, so the Weex caller never learns whether any container got
        // the event.
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }

    /**
     * JSMethod removeComponent()
     *
     * @param map description of the component to remove; "styleValue" is copied to "style"
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void removeComponent(Map<String, Object> map) {
        // This is the same style handling as addComponent, so add and remove events carry the same
        // payload shape.
        if (map.containsKey("styleValue")) {
            map.put("style", map.get("styleValue"));
        }
        ComponentInfo componentInfo = JSONObject.parseObject(JSON.toJSONString(map), ComponentInfo.class);
        NotifyEvent<ComponentInfo> notifyEvent = new NotifyEvent<>("event.base.fixlayer.removeComponent", componentInfo);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }

    /**
     * JSMethod updateComponent(); not supported, does nothing.
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void updateComponent(Map<String, Object> map) {

    }
}
