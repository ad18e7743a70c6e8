/*
 * Loads a tab bar definition from ConfigCenter under a config name. The JSON's "categoryInfo"
 * array becomes a list of BannerTab type and title pairs, plus a parallel title array for the
 * title views. Parsing runs once, in the constructor.
 */
package com.taobao.etao.app.commonrebate.item;

import android.text.TextUtils;

import com.taobao.sns.configCenter.ConfigCenter;
import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.json.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommonTitleItem {

    public List<BannerTab> mBannerTabList = new ArrayList<BannerTab>();
    public String mConfigName = "";
    /**
     * Same order as mBannerTabList, so mTitles[i] is the title of tab i; it stays null when the
     * config can't be read.
     */
    public String[] mTitles;

    public CommonTitleItem(String configName) {
        this.mConfigName = configName;
        getDataFromConfig();
    }

    protected void getDataFromConfig() {
        // An empty name skips loading, which leaves no tabs and null titles.
        if (!TextUtils.isEmpty(mConfigName)) {
            String configStr = ConfigCenter.getInstance().getConfigResult(mConfigName);
            // Any exception while parsing is caught and ignored; tabs added before it stay in the
            // list.
            try {
                SafeJSONObject configObj = new SafeJSONObject(configStr);
                SafeJSONArray categoryInfos = configObj.optJSONArray("categoryInfo");
                mTitles = new String[categoryInfos.length()];
                for (int i = 0; i < categoryInfos.length(); i++) {
                    BannerTab bannerTab = new BannerTab(categoryInfos.optJSONObject(i));
                    mBannerTabList.add(bannerTab);
                    mTitles[i] = bannerTab.title;
                }
            } catch (Exception e) {
            }
        }
    }

    public static class BannerTab {
        /**
         * Filter value passed to this tab's page fragment.
         */
        public String type;
        public String title;

        public BannerTab(SafeJSONObject categoryInfo) {
            this.type = categoryInfo.optString("type");
            this.title = categoryInfo.optString("title");
        }
    }
}
