/*
 * Holds one image block's picture, src and pixel size, read from its "data" object. The
 * two-argument constructor leaves all four fields at Java defaults, which are null for the strings
 * and 0 for width and height.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

public class HomeNewUserItem extends HomeBaseItem {
  public int width;
  public int height;
  public String img;
  public String src;


  public HomeNewUserItem(String blockId, int blockPos) {
    super(blockId, blockPos);
  }

  public HomeNewUserItem(String blockId, int blockPos, SafeJSONObject json) {
    super(blockId, blockPos, json);

    SafeJSONObject subData = json.optJSONObject("data");
    img = subData.optString("img");
    src = subData.optString("src");
    height = subData.optInt("height");
    width = subData.optInt("width");
  }
}
