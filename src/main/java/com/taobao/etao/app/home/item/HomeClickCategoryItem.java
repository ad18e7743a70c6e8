/*
 * Builds the tab list for a home category section from the config center rather than from the item
 * JSON. The "flag" in "data" picks which config key to read, and that config's "categoryInfo"
 * array becomes BannerTab objects, whose titles are mirrored in mTitleList. The list is rebuilt at
 * construction and again on every adapter notifyUpdate, so it tracks changes in the config.
 */
package com.taobao.etao.app.home.item;

import android.text.TextUtils;

import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.configcenter.ConfigCenter;
import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeClickCategoryItem extends HomeBaseItem {

    public List<BannerTab> mBannerTabList = new ArrayList();
    /**
     * Parallel to mBannerTabList: index i holds the title of tab i.
     */
    public String[] mTitleList;
    public String mFlag;

    public HomeClickCategoryItem(String type, int viewType, SafeJSONObject jsonObject) {
        super(type, viewType, jsonObject);
        mFlag = jsonObject.optJSONObject("data").optString("flag");
        notifyUpdate();
    }

    @Override
    public void notifyUpdate(int pos, CommonRecyclerAdapter adapter, CommonItemInfo commonItemInfo){
        // The base update runs first, then the tabs are re-read from the config.
        super.notifyUpdate(pos, adapter, commonItemInfo);
        notifyUpdate();
    }

    private void notifyUpdate(){
        String categoryInfo = getConfigCate(mFlag);
        // Any exception is swallowed. A null or unparsable config string, or a missing array,
        // fails before mTitleList is replaced, so the previous tabs stay.
        try{
            SafeJSONObject jsonObject = new SafeJSONObject(categoryInfo);
            SafeJSONArray jsonArray = jsonObject.optJSONArray("categoryInfo");
            mTitleList = new String[jsonArray.length()];
            mBannerTabList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                BannerTab tab = new BannerTab(jsonArray.optJSONObject(i));
                mBannerTabList.add(tab);
                mTitleList[i] = tab.title;
            }
        } catch (Exception e){}

    }

    /**
     * TextUtils.equals is null-safe: "1" selects the superrebate key, "2" the supersave key, and
     * any other value, including null, selects the superseries key.
     */
    public String getConfigCate(String val) {
        String categoryInfoString;
        if (TextUtils.equals(val, "1")) {
            categoryInfoString = ConfigCenter.getInstance().getConfigResult("home_superrebate_cate");
        } else if (TextUtils.equals(val, "2")) {
            categoryInfoString = ConfigCenter.getInstance().getConfigResult("home_supersave_cate");
        } else {
            categoryInfoString = ConfigCenter.getInstance().getConfigResult("home_superseries_cate");
        }
        return categoryInfoString;
    }

    public static class BannerTab {
        public String type;
        public String title;

        public BannerTab(SafeJSONObject jsonObject) {
            type = jsonObject.optString("type");
            title = jsonObject.optString("title");
        }
    }
}
