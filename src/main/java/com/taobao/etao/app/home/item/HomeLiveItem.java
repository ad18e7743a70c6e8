/*
 * Turns a live block's "data" object into a LottieImageData by re-parsing its text with fastjson
 * and asking the shared ResourceFactory to create a "lottieimage" resource.
 */
package com.taobao.etao.app.home.item;

import telnenor.com.unweventparse.ResourceFactory;
import telnenor.com.unweventparse.model.LottieImageData;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

public class HomeLiveItem extends HomeBaseItem {
  public LottieImageData lottieImageData;

  public HomeLiveItem(String blockId, int blockPos, SafeJSONObject json) {
    super(blockId, blockPos, json);

    SafeJSONObject data = json.optJSONObject("data");
    try {
      // The object goes through its string form because the factory's create call is given a
      // fastjson JSONObject.
      com.alibaba.fastjson.JSONObject fData = com.alibaba.fastjson.JSONObject.parseObject(data.toString());
      ResourceFactory factory = ResourceFactory.getInstance();
      lottieImageData = (LottieImageData) factory.create("lottieimage", fData);
    } catch (Throwable throwable) {
      // fall back to an empty LottieImageData below
    }
    // Any failure in parsing, creation or the cast is swallowed above, and a null result is
    // replaced here, so lottieImageData is never null once the constructor returns.
    if (lottieImageData == null) {
      lottieImageData = new LottieImageData();
    }
  }
}
