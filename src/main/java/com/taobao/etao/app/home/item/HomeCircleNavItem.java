/*
 * Builds the round navigation entries of a home section, first from the server JSON kept at
 * construction and then, when the inherited mItemTheme flag is on, from a circleNav theme that can
 * replace the background and the entries. The stored server object is re-read on every update, so
 * the list is rebuilt from scratch each time. notifyData sets the A/B test id used to filter
 * server entries and then rebuilds; the adapter's notifyUpdate override also rebuilds after the
 * base class has run.
 */
package com.taobao.etao.app.home.item;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.item.HomeBaseItem;
import com.taobao.sns.model.theme.BaseThemeData;
import com.taobao.sns.model.theme.HomeCircleThemeData;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeCircleNavItem extends HomeBaseItem {

    public String bgImg;
    public Uri bgUri;
    public List<Item> itemList = new ArrayList<>();

    /**
     * The raw section object, kept so renderServerData can rebuild the list whenever the A/B id or
     * theme changes.
     */
    private SafeJSONObject mLastData;
    /**
     * Null until notifyData is called, so until then only entries with an empty abTestId pass the
     * filter.
     */
    private String mLastAbtestId;

    public HomeCircleNavItem(String navTab, int index, SafeJSONObject obj) {
        super(navTab, index, obj);
        mLastData = obj;
    }

    @Override
    public void notifyUpdate(int itemCount, CommonRecyclerAdapter adapter, CommonItemInfo itemInfo) {
        super.notifyUpdate(itemCount, adapter, itemInfo);
        notifyUpdate();
    }

    public void notifyData(String abtestId) {
        mLastAbtestId = abtestId;
        itemList.clear();
        notifyUpdate();
    }

    public void notifyUpdate() {
        // Server data is laid down first so a matching theme overrides it; a theme with no entries
        // leaves the server list in place.
        renderServerData();
        if (mItemTheme) {
            ThemeDataModel dm = ThemeDataModel.getInstance();
            BaseThemeData themeData = dm.findTheme("circleNav");
            if (themeData != null && themeData instanceof HomeCircleThemeData) {
                Map<String, Uri> locals = dm.getThemeLocalImage();
                renderThemeData((HomeCircleThemeData)themeData, locals);
            }
        }
    }

    private void renderServerData() {
        if (mLastData != null) {
            // Background is reset on each rebuild, so a background set by an earlier theme does
            // not remain when the theme is now off or missing.
            bgImg = "";
            bgUri = null;
            itemList.clear();
            SafeJSONArray data = mLastData.optJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                SafeJSONObject item = data.optJSONObject(i);
                Item itemObj = new Item(item);
                // keep items without an A/B test id or matching the current one
                if (!TextUtils.isEmpty(itemObj.abTestId) && !TextUtils.equals(mLastAbtestId, itemObj.abTestId)) {
                    continue;
                }
                // index is the position in the server array, not in itemList, so skipped entries
                // leave gaps: with entries A (abTestId x), B and C and current id y, B and C get
                // indexes 1 and 2.
                itemObj.index = i;
                // The color parsed by the Item constructor is overwritten with black for every
                // server entry; only theme entries keep their own color.
                itemObj.color = Color.BLACK;
                itemList.add(itemObj);
            }
        }
    }

    private void renderThemeData(HomeCircleThemeData themeData, Map<String, Uri> locals) {
        // An empty theme background keeps the server value, which renderServerData set to an empty
        // string, so bgUri becomes null in that case.
        if (!TextUtils.isEmpty(themeData.bgImg)) {
            bgImg = themeData.bgImg;
        }
        bgUri = TextUtils.isEmpty(bgImg) ? null : Uri.parse(bgImg);

        if (themeData.itemList != null && themeData.itemList.size() > 0) {
            itemList.clear();
            for (int i = 0; i < themeData.itemList.size(); ++i) {
                HomeCircleThemeData.CircleItem circleItem = themeData.itemList.get(i);
                Item item = new Item(circleItem, locals);
                // Theme entries are numbered by their position in the theme list, so indexes run
                // 0, 1, 2 without gaps.
                item.index = i;
                itemList.add(item);
            }
        }
    }

    public static class Item {

        public int index;
        public String navTab;
        public String img;
        public Uri imgUri;
        public String src;
        public String name;
        public int color;
        public String abTestId;
        public String lottieZip;
        public String lottieJson;

        public Item() {}
        public Item(SafeJSONObject item) {
            lottieZip = item.optString("lottieZip");
            lottieJson = item.optString("lottieJson");
            img = CommonUtils.imageUrl(item.optString("img"));
            imgUri = TextUtils.isEmpty(img) ? null : Uri.parse(img);
            src = item.optString("src");
            name = item.optString("name");
            abTestId = item.optString("abTestId");
            color = UiUtils.parseColor(item.optString("color"));
        }
        /**
         * Theme entries leave lottieJson null and use img as given, without passing it through
         * CommonUtils.imageUrl as the JSON constructor does.
         */
        public Item(HomeCircleThemeData.CircleItem circleItem, Map<String, Uri> locals) {
            lottieZip = circleItem.lottieZip;
            img = circleItem.img;
            imgUri = TextUtils.isEmpty(circleItem.img) ? null : Uri.parse(img);
            src = circleItem.src;
            name = circleItem.name;
            abTestId = circleItem.abTestId;
            color = circleItem.color;
        }
    }
}
