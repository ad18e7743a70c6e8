/*
 * Holds one rebate navigation entry parsed from JSON, with key, title, URL and icon. A tap opens
 * its URL through the page router with the login flag fixed to true, not read from the JSON. It
 * then records a rebate-nav tracking event with the key and title.
 */
package com.taobao.sns.app.uc.data.items;

import android.view.View;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.usertrack.AutoUserTrack;

/**
 * 返利相关导航
 */
public class UCRebateNavItem implements UCBaseItem {
    public String mTitle;
    public String mUrl;
    public String mIcon;
    public String mEnkey;

    public UCRebateNavItem(SafeJSONObject item) {
        mEnkey = item.optString("enkey");
        mTitle = item.optString("title");
        mUrl = item.optString("url");
        mIcon = item.optString("icon");
    }

    @Override
    public void onClick(View view) {
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(mUrl, true);
        AutoUserTrack.UserCenterPage.triggerRebateNav(mEnkey, mTitle);
    }
}
