package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.message_open_api_adapter.weexcompat.MessageBaseWXModule;
import com.taobao.weex.annotation.JSMethod;

import java.util.List;
import java.util.Map;

/**
 * Weex module that sets the items of the header in the hosting container.
 * setTitle, setSubTitle, setLeftItem, setRightItem and setMoreItem send header events;
 * the color, image and visibility setters do nothing.
 */
public class WXInteractHeaderModule extends MessageBaseWXModule {

    /**
     * JSMethod setTitle()
     *
     * @param value view description of the title
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void setTitle(Map<String, Object> value) {
        // The map goes through JSON text into DynamicViewVO. sendEvent2Container checks only the
        // event name, never the payload, so whatever this conversion yields is sent.
        DynamicViewVO newValue = JSONObject.parseObject(JSON.toJSONString(value), DynamicViewVO.class);
        // Only this event name decides which header slot is set. The five setters differ in
        // nothing else.
        NotifyEvent<DynamicViewVO> notifyEvent = new NotifyEvent<>("event.header.title.set", newValue);
        // The result is ignored. If the context is neither a container nor a FragmentActivity,
        // debug builds throw from this call and release builds drop the event silently.
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }

    /**
     * JSMethod setSubTitle()
     *
     * @param value view description of the subtitle
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void setSubTitle(Map<String, Object> value) {
        // This works like setTitle. Only the event name differs.
        DynamicViewVO newValue = JSONObject.parseObject(JSON.toJSONString(value), DynamicViewVO.class);
        NotifyEvent<DynamicViewVO> notifyEvent = new NotifyEvent<>("event.header.subTitle.set", newValue);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }

    /**
     * JSMethod setLeftItem()
     *
     * @param value view description of the left item
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void setLeftItem(Map<String, Object> value) {
        // This works like setTitle, with the left-slot event name.
        DynamicViewVO newValue = JSONObject.parseObject(JSON.toJSONString(value), DynamicViewVO.class);
        NotifyEvent<DynamicViewVO> notifyEvent = new NotifyEvent<>("event.header.left.set", newValue);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }

    /**
     * JSMethod setRightItem()
     *
     * @param value view description of the right item
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void setRightItem(Map<String, Object> value) {
        // This works like setTitle, with the right-slot event name.
        DynamicViewVO newValue = JSONObject.parseObject(JSON.toJSONString(value), DynamicViewVO.class);
        NotifyEvent<DynamicViewVO> notifyEvent = new NotifyEvent<>("event.header.right.set", newValue);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }

    /**
     * JSMethod setMoreItem()
     *
     * @param value view description of the more item
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void setMoreItem(Map<String, Object> value) {
        // This works like setTitle, with the more-slot event name.
        DynamicViewVO newValue = JSONObject.parseObject(JSON.toJSONString(value), DynamicViewVO.class);
        NotifyEvent<DynamicViewVO> notifyEvent = new NotifyEvent<>("event.header.more.set", newValue);
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), notifyEvent);
    }

    /**
     * JSMethod setBackgroundColor(); not supported, does nothing.
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void setBackgroundColor(String colorString) {

    }

    /**
     * JSMethod setBackgroundImage(); not supported, does nothing.
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void setBackgroundImage(String backgroundImage) {

    }

    /**
     * JSMethod setBgGradientColor(); not supported, does nothing.
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void setBgGradientColor(List<String> gradientColor, String direction) {

    }

    /**
     * JSMethod setFontColor(); not supported, does nothing.
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void setFontColor(String fontColor) {

    }


    /**
     * JSMethod setVisible(); not supported, does nothing.
     */
    @SuppressWarnings("unused")
    @JSMethod
    public void setVisible(boolean visible) {

    }


}
