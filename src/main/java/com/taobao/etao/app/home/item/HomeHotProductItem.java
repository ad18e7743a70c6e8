/*
 * Turns one home-feed block's JSON into a header title image plus an ordered list of products,
 * read from the "arrayItems" array inside the block's "data" object. The two-argument constructor
 * only passes the block id and position to the base class and leaves productList empty.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;
import java.util.List;

public class HomeHotProductItem extends HomeBaseItem {
  public String headerTitleImg;
  public List<Product> productList = new ArrayList<Product>();

  public HomeHotProductItem(String blockId, int blockPos) {
    super(blockId, blockPos);
  }

  public HomeHotProductItem(String blockId, int blockPos, SafeJSONObject json) {
    super(blockId, blockPos, json);

    SafeJSONObject subData = json.optJSONObject("data");
    headerTitleImg = subData.optString("titleImg");
    SafeJSONArray array = subData.optJSONArray("arrayItems");

    // Clearing first means the list holds exactly one Product per array entry, in array order.
    productList.clear();
    for (int i = 0; i < array.length(); ++i) {
      productList.add(new Product(array.optJSONObject(i)));
    }
  }

  public static class Product {
    public String img;
    public String priceText;
    public String promotion;
    public String oriPrice;
    public String src;
    public String iconType;
    public String title;

    /**
     * Where key and field names differ, "icon" is stored in iconType and "price" in priceText.
     */
    public Product(SafeJSONObject json) {
      title = json.optString("title");
      img = json.optString("img");
      src = json.optString("src");
      iconType = json.optString("icon");
      promotion = json.optString("promotion");
      oriPrice = json.optString("oriPrice");
      priceText = json.optString("price");
    }
  }
}
