/*
 * Read-only view over one select option's JSON object, with each getter reading its key on every
 * call. The constructor rejects null, so the getters never start from null data.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * [组件][参数] 下拉选择 SelectOption
 */
public class SelectOption {
  public static transient volatile IpChange $ipChange;

  /**
   * Public and mutable, so replacing it changes what every getter returns.
   */
  public JSONObject data;

  public SelectOption(JSONObject data) {
    if (data == null) throw new IllegalStateException();
    this.data = data;
  }

  public String getId() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getId.()Ljava/lang/String;", new Object[]{this});
    }

    return data.getString("optionId");
  }

  public String getName() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
    }

    return data.getString("name");
  }

  public String getPrice() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getPrice.()Ljava/lang/String;", new Object[]{this});
    }

    // The price is stored under the "value" key, not under a "price" key.
    return data.getString("value");
  }
}
