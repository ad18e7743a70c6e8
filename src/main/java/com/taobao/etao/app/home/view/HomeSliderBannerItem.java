/*
 * Holds one home slider banner's image address, link, mask field, position and tab value read from
 * a SafeJSONObject, and opens the link when clicked.
 */
package com.taobao.etao.app.home.view;

import android.view.View;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.utils.CommonUtils;

public class HomeSliderBannerItem {

    public static transient volatile IpChange $ipChange;

    public String image;
    public String mUrl;
    public String mask;
    public int mIndex;
    private String mNavTabValue;

    public HomeSliderBannerItem(SafeJSONObject object, int index, String navTabValue) {
        // Only the img84 value passes through CommonUtils.imageUrl; src and mask89 are stored as
        // read.
        image = CommonUtils.imageUrl(object.optString("img84"));
        mUrl = object.optString("src");
        mask = object.optString("mask89");
        mIndex = index;
        mNavTabValue = navTabValue;
    }

    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        // Hands mUrl to the shared page router as is, with no check for an empty link here.
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(mUrl);
    }
}
