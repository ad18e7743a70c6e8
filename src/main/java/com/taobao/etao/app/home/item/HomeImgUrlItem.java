/*
 * Keeps one string from a block's "data" object, and the value stored in url comes from the "img"
 * key.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

public class HomeImgUrlItem extends HomeBaseItem {
  public String url;

  public HomeImgUrlItem(String blockId, int blockPos, SafeJSONObject json) {
    super(blockId, blockPos, json);

    SafeJSONObject subData = json.optJSONObject("data");
    url = subData.optString("img");
  }
}
