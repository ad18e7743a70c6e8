/*
 * Wraps one table cell's JSON object. getValue reads its "value" key, and getTextStyle builds a
 * new TextStyle from its "css" object on each call, or returns null when the cell has no css.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * [组件][参数] 表格内容的格子
 */
public class TableSlot {
  public static transient volatile IpChange $ipChange;

  private JSONObject data;

  public TableSlot(JSONObject data) {
    this.data = data;
  }

  public String getValue() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getValue.()Ljava/lang/String;", new Object[]{this});
    }

    return data.getString("value");
  }

  public TextStyle getTextStyle() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (TextStyle) ipChange.ipc$dispatch("getTextStyle.()Lcom/taobao/wireless/trade/mbuy/sdk/co/basic/TextStyle;", new Object[]{this});
    }

    JSONObject css = data.getJSONObject("css");
    return css != null ? new TextStyle(css) : null;
  }
}
