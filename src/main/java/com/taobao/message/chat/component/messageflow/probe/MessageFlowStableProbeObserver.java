/*
 * Implements a stable-probe monitor observer identified by the string given at construction. Both
 * monitor callbacks log the id, wrap the element's inner value in a new TBMsgMonitorInfo, step it
 * through onProcessing and then onProcessed, and return it, keeping no state between calls. Every
 * method first checks the static $ipChange hook: when it is set, the call is forwarded to it with
 * a method signature string plus this and the arguments, and the local body is skipped.
 */
package com.taobao.message.chat.component.messageflow.probe;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.proxy.monitor.TBMsgCombinedElement;
import com.taobao.stable.probe.proxy.monitor.TBMsgIndependentElement;
import com.taobao.stable.probe.proxy.monitor.TBMsgMonitorInfo;
import com.taobao.stable.probe.proxy.monitor.TBMsgMonitorObsever;
import com.taobao.stable.probe.sdk.log.StableProbeLog;

public class MessageFlowStableProbeObserver extends TBMsgMonitorObsever {
  public static transient volatile IpChange $ipChange;
  private static final String TAG = "MessageFlowStableProbeObserver";
  /**
   * Set once by the constructor; returned by getID and appended to each log line, where a null id
   * shows as the text null.
   */
  private String id;

  public MessageFlowStableProbeObserver(String id) {
    this.id = id;
  }

  @Override
  public String getID() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((String) ipChange.ipc$dispatch("getID.()Ljava/lang/String;", new Object[]{this}));
    } else {
      return id;
    }
  }

  @Override
  public TBMsgMonitorInfo monitorIndependent(TBMsgIndependentElement element) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((TBMsgMonitorInfo) ipChange.ipc$dispatch("monitorIndependent.(Lcom/taobao/stable/probe/proxy/monitor/TBMsgIndependentElement;)Lcom/taobao/stable/probe/proxy/monitor/TBMsgMonitorInfo;", new Object[]{this, element}));
    }
    StableProbeLog.link(TAG + " monitorIndependent : " + id);
    TBMsgMonitorInfo tbMsgMonitorInfo = new TBMsgMonitorInfo(element.getElement());
    // Both lifecycle calls run back to back on a fresh object, so the returned info has already
    // gone through processing before the caller sees it.
    tbMsgMonitorInfo.onProcessing();
    tbMsgMonitorInfo.onProcessed();
    return tbMsgMonitorInfo;
  }

  @Override
  public TBMsgMonitorInfo monitorCombined(TBMsgCombinedElement element) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((TBMsgMonitorInfo) ipChange.ipc$dispatch("monitorCombined.(Lcom/taobao/stable/probe/proxy/monitor/TBMsgCombinedElement;)Lcom/taobao/stable/probe/proxy/monitor/TBMsgMonitorInfo;", new Object[]{this, element}));
    }
    StableProbeLog.link(TAG + " monitorCombined : " + id);
    TBMsgMonitorInfo tbMsgMonitorInfo = new TBMsgMonitorInfo(element.getElement());
    // Same steps as monitorIndependent; only the element type and the log text differ.
    tbMsgMonitorInfo.onProcessing();
    tbMsgMonitorInfo.onProcessed();
    return tbMsgMonitorInfo;
  }

  public static Object ipc$super(MessageFlowStableProbeObserver observer, String name, Object... args) {
    try {
      // No name is handled here, so every forwarded super call ends in InstantReloadException,
      // which the catch passes unchanged through rethrow$.
      name.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          name, Integer.valueOf(name.hashCode()),
          "com/taobao/message/chat/component/messageflow/probe/MessageFlowStableProbeObserver"));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable, checked or not, leaves as is; the
    // RuntimeException return type only lets callers write throw rethrow$(...).
    throw (T) thrown;
  }
}
