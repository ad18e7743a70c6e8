/*
 * Event posted to the trade event center, carrying the context and component where it arose, an id
 * fixed at construction and an optional param.
 */
package com.taobao.android.purchase.protocol.event;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.trade.event.Event;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class PurchaseEvent implements Event {

  public static transient volatile IpChange $ipChange;

  private int eventId;

  /**
   * Not set by the constructor, so getParam returns null unless a caller assigns this before the
   * event is read.
   */
  public Object param;

  public Context context;

  public Component component;

  /**
   * eventId is whatever the caller passes; EventLinker passes the BindEvent annotation's value.
   */
  public PurchaseEvent(Context context, Component component, int eventId) {
    this.context = context;
    this.component = component;
    this.eventId = eventId;
  }

  @Override
  public int getEventId() {
    IpChange ipChange = $ipChange;
    if ((ipChange instanceof IpChange)) {
      return ((Number)ipChange.ipc$dispatch("getEventId.()I", new Object[]{this})).intValue();
    }
    return eventId;
  }

  @Override
  public Object getParam() {
    IpChange ipChange = $ipChange;
    if ((ipChange instanceof IpChange)) {
      return ipChange.ipc$dispatch("getParam.()Ljava/lang/Object;", new Object[]{this});
    }
    return param;
  }
}
