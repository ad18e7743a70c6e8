/*
 * Base for event handlers whose overloads forward down one chain: the six-argument handleEvent
 * drops the list and calls the five-argument form, which keeps only view and params and calls
 * handleEvent(view, params). Every method first reads the shared static $ipChange and, when it is
 * set, passes its arguments to it and returns without running the rest.
 */
package com.taobao.android.dinamic.dinamic;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public abstract class AbsDinamicEventHandler implements DinamicEventHandler {
  // Hot-patch hook; when set, calls are routed to the patched implementation
  public static transient volatile IpChange $ipChange;
  
  public void handleEvent(View view, String eventName, Object params, Object data, Object context) {
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      change.ipc$dispatch("handleEvent.(Landroid/view/View;Ljava/lang/String;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)V", new Object[] { this, view, eventName, params, data, context });
      return;
    } 
    // Event name, data and context are dropped here, so a subclass that overrides only the
    // two-argument form still receives these calls.
    handleEvent(view, params);
  }
  
  public void handleEvent(View view, String eventName, Object params, Object data, Object context, ArrayList list) {
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      change.ipc$dispatch("handleEvent.(Landroid/view/View;Ljava/lang/String;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/util/ArrayList;)V", new Object[] { this, view, eventName, params, data, context, list });
      return;
    } 
    // The list is discarded before forwarding.
    handleEvent(view, eventName, params, data, context);
  }
  
  /**
   * End of the chain; by default it does nothing.
   */
  public void handleEvent(View view, Object params) {
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      change.ipc$dispatch("handleEvent.(Landroid/view/View;Ljava/lang/Object;)V", new Object[] { this, view, params });
      return;
    } 
  }
  
  /**
   * Empty by default.
   */
  public void prepareBindEvent(View view, Object params, Object data) {
    IpChange change = $ipChange;
    if (change instanceof IpChange) {
      change.ipc$dispatch("prepareBindEvent.(Landroid/view/View;Ljava/lang/Object;Ljava/lang/Object;)V", new Object[] { this, view, params, data });
      return;
    } 
  }
}
