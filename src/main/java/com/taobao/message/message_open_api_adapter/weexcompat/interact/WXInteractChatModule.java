/*
 * Lets a Weex page inside the chat screen drive the chat container: each acting JS method builds a
 * NotifyEvent carrying layout or status values and sends it to the container through
 * WeexEventHelper. Sizes from JS are converted to real pixels by getRealPx, which gives -1 for
 * missing or unreadable values. setInputStickyWidget and closeInputStickyWidget share the view
 * held in mWeexView, so the remove event names the same view the add event announced.
 */
package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import android.view.View;

import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.message_open_api_adapter.weexcompat.MessageBaseWXModule;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.utils.WXViewUtils;

import java.util.List;
import java.util.Map;

public class WXInteractChatModule extends MessageBaseWXModule {
  /**
   * Set only when the sticky widget's instance creates its view and never cleared here, so a
   * repeated close resends the remove event for the same view.
   */
  public View mWeexView;
  private WXSDKInstance mWeexInstance;

  @JSMethod
  public void setExtendStatus(Map<String, Object> extendInfo) {
    NotifyEvent event = new NotifyEvent("setExtendStatus");
    // A missing type or bizExt becomes an empty string rather than "null".
    event.strArg0 = extendInfo.get("type") == null ? "" : String.valueOf(extendInfo.get("type"));
    event.strArg1 = extendInfo.get("bizExt") == null ? "" : String.valueOf(extendInfo.get("bizExt"));
    event.intArg0 = getRealPx(extendInfo.get("spaceHeight"));
    event.intArg1 = getRealPx(extendInfo.get("listHeight"));
    WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
  }

  @JSMethod
  public void setInitSpaceHeight(Map<String, Object> spaceInfo) {
    NotifyEvent event = new NotifyEvent("setInitSpaceHeight");
    event.intArg0 = getRealPx(spaceInfo.get("shrink"));
    event.intArg1 = getRealPx(spaceInfo.get("expand"));
    WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
  }

  @JSMethod
  public void setFixedStatus(Map<String, Object> fixedStatus) {
    NotifyEvent event = new NotifyEvent("setFixedStatus");
    event.boolArg0 = ValueUtil.getBoolean(fixedStatus, "fixed");
    WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
  }

  @JSMethod
  public void setInputStickyWidget(Map<String, Object> widgetConfig) {
    // Each call replaces the previous secondary instance; its view reaches the container only
    // through onViewCreated below.
    mWeexInstance = new WXSDKInstance(mWXSDKInstance.getContext());
    mWeexInstance.registerRenderListener(new IWXRenderListener() {
      @Override
      public void onViewCreated(WXSDKInstance instance, View view) {
        mWeexView = view;
        NotifyEvent event = new NotifyEvent("event.input.header.add");
        event.object = view;
        WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
      }
      @Override
      public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
      }

      @Override
      public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
      }

      @Override
      public void onException(WXSDKInstance instance, String s, String s1) {

      }
    });
  }

  @JSMethod
  public void closeInputStickyWidget(Map<String, Object> sticky) {
    // Without a created view there is nothing to remove, so no event is sent.
    if (mWeexView != null) {
      NotifyEvent event = new NotifyEvent("event.input.header.remove");
      event.object = mWeexView;
      WeexEventHelper.sendEvent2Container(mWXSDKInstance.getContext(), event);
    }
  }

  @JSMethod
  public void setInputText(String content, List<String> atList) {

  }

  @JSMethod
  public void setReplyMessage(Map<String, Object> replyMsg) {

  }

  /**
   * Returns -1 for null or unusable input: "12.5" fails Integer.valueOf and a Double fails the int
   * cast. "12" becomes 12, is scaled by WXViewUtils.getRealPxByWidth and is rounded to the nearest
   * int.
   */
  private int getRealPx(Object size) {
    if (size == null) {
      return -1;
    }
    try {
      int value = 0;
      if (size instanceof String) {
        value = Integer.valueOf((String) size);
      } else {
        value = (int) size;
      }
      return Math.round(WXViewUtils.getRealPxByWidth(value));
    } catch (Exception e) {
      return -1;
    }
  }
}
