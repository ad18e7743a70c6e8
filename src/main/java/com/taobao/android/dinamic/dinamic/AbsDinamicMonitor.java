/*
 * Abstract monitor whose subclasses record events, receiving a module name and the template before
 * its view is created or bound.
 */
package com.taobao.android.dinamic.dinamic;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

public abstract class AbsDinamicMonitor {
  public static transient volatile IpChange $ipChange;
  
  public abstract void trackBeforeBindData(String module, DinamicTemplate template);
  
  public abstract void trackBeforeCreateView(String module, DinamicTemplate template);
}
