/*
 * Holds the tab titles and BannerTab entries (type plus title) for a page header. They are built
 * either from a JSON array in a response or through getDataFromConfig. getDataFromConfig gives
 * priority to a handler set through setDataHandle; otherwise it reads the config named by
 * configName and parses its "categoryInfo" array. getDataFromJson is the one parser both paths
 * use, and it rebuilds mTitles and mBannerTabList together.
 */
package com.taobao.etao.common.dao;

import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.activity.CommonActivityInfo;
import com.taobao.etao.common.view.CommonTitleBaseView;

import java.util.ArrayList;
import java.util.List;

public class CommonTitleItem {

    public static transient volatile IpChange $ipChange;
    public String[] mTitles;
    public List<BannerTab> mBannerTabList = new ArrayList<>();
    public CommonTitleBaseView titleView;
    public CommonTitleDataHandle mDataHandle;
    public String configName;

    /**
     * One tab, whose type is what CommonRebateViewPagerAdapter passes to each page as its type and
     * whose title fills the same index of mTitles.
     */
    public static class BannerTab {

        public static transient volatile IpChange $ipChange;
        public String type;
        public String title;

        public BannerTab(String type, String title) {
            this.type = type;
            this.title = title;
        }

        public BannerTab() {
        }

        public BannerTab(SafeJSONObject object) {
            type = object.optString("type");
            title = object.optString("title");
        }
    }

    /**
     * Only records configName, so the tabs stay empty until getDataFromConfig runs.
     */
    public CommonTitleItem(CommonActivityInfo info) {
        configName = info.configName;
    }

    /**
     * key names the array inside response that holds the tab objects.
     */
    public CommonTitleItem(SafeJSONObject response, String key) {
        SafeJSONArray titleArray = response.optJSONArray(key);
        getDataFromJson(titleArray);
    }

    public void getDataFromConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getDataFromConfig.()V", new Object[] {this});
        } else {
            // With a handler set, the config lookup is skipped entirely and configName is not
            // read.
            if (mDataHandle != null) {
                mDataHandle.dataHandle(this);
                return;
            }
            if (TextUtils.isEmpty(configName)) {
                return;
            }
            String config = EtaoConfigCenter.getInstance().getConfigResult(configName);
            // If the config string fails to parse, the exception is swallowed and the earlier
            // titles and tabs stay as they were.
            try {
                SafeJSONObject object = new SafeJSONObject(config);
                SafeJSONArray array = object.optJSONArray("categoryInfo");
                getDataFromJson(array);
            } catch (Exception e) {

            }
        }
    }

    private void getDataFromJson(SafeJSONArray titleArray) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getDataFromJson.(Lcom/ixvanor/base/safejson/SafeJSONArray;)V", new Object[] {
                this, titleArray});
        } else {
            // mTitles and the tab list are both rebuilt on each call, so they stay
            // index-aligned.
            mTitles = new String[titleArray.length()];
            mBannerTabList.clear();
            for (int i = 0; i < titleArray.length(); i++) {
                BannerTab bannerTab = new BannerTab(titleArray.optJSONObject(i));
                mBannerTabList.add(bannerTab);
                mTitles[i] = bannerTab.title;
            }
        }
    }

    /**
     * Returns this so the call can be chained, for example new
     * CommonTitleItem(info).setDataHandle(h).getDataFromConfig().
     */
    public CommonTitleItem setDataHandle(CommonTitleDataHandle dataHandle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CommonTitleItem)ipChange.ipc$dispatch("setDataHandle.(Lcom/taobao/etao/common/dao/CommonTitleDataHandle;)Lcom/taobao/etao/common/dao/CommonTitleItem;", new Object[] {
                this, dataHandle});
        } else {
            mDataHandle = dataHandle;
            return this;
        }
    }
}
