/*
 * Target of the JSON parse in OppoResourceInteractor, holding the reported CPU level.
 */
package com.taobao.android.hresource.model;

import com.android.alibaba.ip.runtime.IpChange;

public class SystemStatus {

  public static transient volatile IpChange $ipChange;

  public int cpuLevel;
}
