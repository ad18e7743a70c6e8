/*
 * Holds mutable process-wide APM adapter flags. ParamCache uses defaultPageVisibleAlgorithm as the
 * fallback for the stored default_algorithm setting.
 */
package com.taobao.monitor.adapter.common;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

public class TBAPMConstants {

  public static transient volatile IpChange $ipChange;

  public static boolean init = false;

  public static boolean needOrange = true;

  public static boolean needTBExecutor = true;

  public static boolean needUpdateData = true;

  public static boolean open = false;

  public static PageVisibleAlgorithm defaultPageVisibleAlgorithm = PageVisibleAlgorithm.CANVAS;
}
