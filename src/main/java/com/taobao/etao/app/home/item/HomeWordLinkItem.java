/*
 * Parses a home module whose data array lists word links. Each array entry becomes one
 * WorkLinkItem, kept in array order in mLinkItemList, after the base class handles the common
 * module fields.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import java.util.ArrayList;
import java.util.List;

public class HomeWordLinkItem extends HomeBaseItem {
    public List<WorkLinkItem> mLinkItemList = new ArrayList<>();

    public HomeWordLinkItem(String key, int homeModule, SafeJSONObject safeJSONObject) {
        super(key, homeModule, safeJSONObject);
        // An empty data array gives an empty list, since the loop runs zero times.
        SafeJSONArray arr = safeJSONObject.optJSONArray("data");
        int count = arr.length();
        for (int i = 0; i < count; i++) {
            SafeJSONObject obj = arr.optJSONObject(i);
            WorkLinkItem item = new WorkLinkItem(obj);
            mLinkItemList.add(item);
        }
    }

    /**
     * Copies img, title, name and src from one link entry.
     */
    public static class WorkLinkItem {
        public String mImg;
        public String mTitle;
        public String mName;
        public String mSrc;

        public WorkLinkItem(SafeJSONObject safeJSONObject) {
            mImg = safeJSONObject.optString("img");
            mTitle = safeJSONObject.optString("title");
            mName = safeJSONObject.optString("name");
            mSrc = safeJSONObject.optString("src");
        }
    }
}
