/*
 * Reads a banner's image and description plus a list of tabs from a block's "data" object, and
 * also copies each tab's title into a separate string array.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;
import java.util.List;

public class HomeRebateBannerItem extends HomeBaseItem {
  public String img;
  public String desc;

  /**
   * mTitles is kept parallel to mBannerTabList, with the same length and order, so mTitles[i] is
   * the title of mBannerTabList.get(i).
   */
  public String[] mTitles = new String[0];
  public List<BannerTab> mBannerTabList = new ArrayList<BannerTab>();

  public HomeRebateBannerItem(String blockId, int blockPos, SafeJSONObject json) {
    super(blockId, blockPos, json);

    SafeJSONObject data = json.optJSONObject("data");

    this.img = data.optString("img");
    this.desc = data.optString("desc");

    this.mBannerTabList.clear();
    SafeJSONArray arrayTab = data.optJSONArray("tab");
    // mTitles is sized from the tab count before the loop, so for example 3 tabs give a 3-slot
    // array filled at indexes 0, 1 and 2.
    int count = arrayTab.length();
    mTitles = new String[count];
    for (int i = 0; i < count; i++) {
      BannerTab tab = new BannerTab(arrayTab.optJSONObject(i));
      this.mBannerTabList.add(tab);

      mTitles[i] = tab.title;
    }
  }

  public static class BannerTab {
    public String type;
    public String title;

    public BannerTab() {
    }

    public BannerTab(SafeJSONObject json) {
      this.type = json.optString("type");
      this.title = json.optString("title");
    }
  }
}
