/*
 * Static access to the user id and utdid through an injected MiscInfo, giving null for either
 * while miscInfo is null.
 */
package com.taobao.android.purchase.protocol.inject.wrapper;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.inject.definition.MiscInfo;
import com.taobao.tao.purchase.inject.ExternalInject;

/**
 * 获取杂项信息
 */
public class MiscInfoWrapper {

  public static transient volatile IpChange $ipChange;

  /**
   * Shared by all callers and read on every call rather than cached, so a later assignment takes
   * effect on the next call.
   */
  @ExternalInject
  public static MiscInfo miscInfo;

  public static String getUserId() {
    IpChange ipChange = $ipChange;
    if ((ipChange instanceof IpChange)) {
      return (String)ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[0]);
    }
    return miscInfo != null ? miscInfo.getUserId() : null;
  }

  public static String getUtdid(Context context) {
    IpChange ipChange = $ipChange;
    if ((ipChange instanceof IpChange)) {
      return (String)ipChange.ipc$dispatch("getUtdid.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
    }
    return miscInfo != null ? miscInfo.getUtdid(context) : null;
  }
}
