/*
 * Passes a background color or image string from Weex JavaScript to the hosting container as a
 * NotifyEvent that carries the value, sent with the Weex instance's context.
 */
package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.message_open_api_adapter.weexcompat.MessageBaseWXModule;
import com.taobao.weex.annotation.JSMethod;

import java.util.List;

public class WXInteractCommonModule extends MessageBaseWXModule {
  @JSMethod
  public void setBackgroundColor(String color) {
    NotifyEvent event = new NotifyEvent("event.back.color.set", color);
    WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
  }

  @JSMethod
  public void setBackgroundImage(String image) {
    NotifyEvent event = new NotifyEvent("event.back.image.set", image);
    WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
  }

  @JSMethod
  public void setBgGradientColor(List<String> colors, String orientation) {

  }
}
