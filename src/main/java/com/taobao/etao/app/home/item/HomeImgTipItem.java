/*
 * Reads an image and a src string from a block's "data" object into two public fields, after the
 * base class has taken the block id, position and JSON.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

public class HomeImgTipItem extends HomeBaseItem {
  public String img;
  public String src;

  public HomeImgTipItem(String blockId, int blockPos, SafeJSONObject json) {
    super(blockId, blockPos, json);

    SafeJSONObject subData = json.optJSONObject("data");
    img = subData.optString("img");
    src = subData.optString("src");
  }
}
