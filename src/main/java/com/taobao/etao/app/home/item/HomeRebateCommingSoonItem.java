/*
 * Copies a coming-soon block's serverTime, startTime and desc from its "data" object as raw
 * strings, with no time parsing or comparison done here.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

public class HomeRebateCommingSoonItem extends HomeBaseItem {
  public String startTime;
  public String desc;
  public String serverTime;

  public HomeRebateCommingSoonItem(String blockId, int blockPos, SafeJSONObject json) {
    super(blockId, blockPos, json);

    SafeJSONObject data = json.optJSONObject("data");
    this.serverTime = data.optString("serverTime");
    this.startTime = data.optString("startTime");
    this.desc = data.optString("desc");
  }
}
