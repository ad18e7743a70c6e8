/*
 * Builds a list of hot-word entries from the "words" array inside a block's "data" object, and
 * also keeps the whole block JSON as a string. HotWordItem.parse builds each entry, one per array
 * index, and entries are appended in array order.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;
import java.util.List;

public class HomeHotWordListItem extends HomeBaseItem {
  public List<HotWordItem> items = new ArrayList<>();
  public String lastJsonData;

  public HomeHotWordListItem(String blockId, int blockPos, SafeJSONObject json) {
    super(blockId, blockPos, json);
    // The full incoming JSON is saved as text, not just its "data" object, and this happens before
    // any parsing.
    lastJsonData = json.toString();
    items.clear();
    SafeJSONObject data = json.optJSONObject("data");
    SafeJSONArray array = data.optJSONArray("words");
    for (int i = 0; i < array.length(); ++i) {
      SafeJSONObject singleJson = array.optJSONObject(i);
      HotWordItem item = HotWordItem.parse(singleJson);
      items.add(item);
    }
  }

  public HomeHotWordListItem(String blockId, int blockPos) {
    super(blockId, blockPos);
  }

  public static class HotWordItem {
    public String category;
    public String diaplayKeyword;
    public String queryKeyword;
    public String url;

    @Override
    public String toString() {
      return "category: " + category + " displayKeyword: " + diaplayKeyword + " queryKeyword: " + queryKeyword + " url: " + url;
    }

    /**
     * The "displayKeyword" key is stored in the field diaplayKeyword, and toString labels that
     * same field displayKeyword.
     */
    public static HotWordItem parse(SafeJSONObject json) {
      HotWordItem item = new HotWordItem();
      item.category = json.optString("category");
      item.diaplayKeyword = json.optString("displayKeyword");
      item.queryKeyword = json.optString("queryKeyword");
      item.url = json.optString("url");
      return item;
    }
  }
}
