/*
 * Turns one shop entry of a search response into display data: name, id, logo, level image, hot
 * item images and up to two tag texts, each paired with a color. The tag keys and colors come from
 * the static sTagList, whose insertion order decides which tags are kept when more than two are
 * present. The raw JSON is kept so getShopUrl can build the shop link on first use and cache it.
 */
package com.cyrarex.mobile.search.shop.data;

import android.graphics.Color;
import android.text.TextUtils;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShopItemData {

  private String mShopName;
  private String mShopId;
  private String mLogoUrl;
  private String mLevelImageUrl;
  private ArrayList<ShopHotItemData> mHotItemList;
  private LinkedHashMap<String, Integer> mTagList;
  private JsonData mRawData;
  private static final String sTaoShop =
      "http://shop.m.taobao.com/shop/shop_index.htm?shop_id=";
  private static final String sTmallShop =
      "http://shop.m.tmall.com/shop/shop_index.htm?shop_id=";

  public static class TagInfo {
    String mKey;
    int mColor;

    public TagInfo(String key, String color) {
      mKey = key;
      mColor = Color.parseColor(color);
    }
  }

  /**
   * Order matters: postfree is checked first, then coin, quan and tag, and the first two non-empty
   * ones are kept.
   */
  private static LinkedHashMap<String, Integer> sTagList =
      new LinkedHashMap<String, Integer>();
  private String mShopUrl;

  static {
    sTagList.put("postfree", Color.parseColor("#329900"));
    sTagList.put("coin", Color.parseColor("#ff6600"));
    sTagList.put("quan", Color.parseColor("#ff9944"));
    sTagList.put("tag", Color.parseColor("#5593ff"));
  }

  public ShopItemData(JsonData jsonData) {
    mRawData = jsonData;
    mShopName = jsonData.optString("shop_name");
    mLogoUrl = jsonData.optString("logo");
    mLevelImageUrl = jsonData.optString("level_img");
    mShopId = jsonData.optString("shop_id");

    mHotItemList = new ArrayList<ShopHotItemData>();
    ArrayList<JsonData> hotList = jsonData.optJson("items").toArrayList();
    for (int index = 0; index < hotList.size(); index++) {
      mHotItemList.add(new ShopHotItemData(hotList.get(index)));
    }

    // keep at most two tags, in the order of sTagList
    mTagList = new LinkedHashMap<String, Integer>();
    int count = 0;
    Iterator<Map.Entry<String, Integer>> entries = sTagList.entrySet().iterator();
    while (entries.hasNext()) {
      Map.Entry<String, Integer> current = entries.next();
      String js = jsonData.optString(current.getKey());
      if (!TextUtils.isEmpty(js)) {
        // The key is the tag's text from the JSON, not the tag name, so two tags with the same
        // text share one entry while still counting toward the limit of two.
        mTagList.put(js, current.getValue());
        count++;
        if (count >= 2)
          break;
      }
    }
  }

  public String getShopUrl() {
    if (TextUtils.isEmpty(mShopUrl)) {
      // A filter value of 1 picks the sTmallShop base and any other value picks sTaoShop; the shop
      // id is appended unchanged.
      if (mRawData.optInt("filter") == 1) {
        mShopUrl =
            sTmallShop + mRawData.optString("shop_id");
      } else {
        mShopUrl =
            sTaoShop + mRawData.optString("shop_id");
      }
    }
    return mShopUrl;
  }

  public String getShopName() {
    return mShopName;
  }

  public String getLogoUrl() {
    return mLogoUrl;
  }

  public String getShopId() {
    return mShopId;
  }

  public String getLevelImageUrl() {
    return mLevelImageUrl;
  }

  public ArrayList<ShopHotItemData> getHotItemList() {
    return mHotItemList;
  }

  public JsonData getRawData() {
    return mRawData;
  }

  /**
   * The iterator walks the live map in insertion order, yielding each tag text with its color.
   */
  public Iterator<Map.Entry<String, Integer>> getTagTextValueInfos() {
    return mTagList.entrySet().iterator();
  }
}
