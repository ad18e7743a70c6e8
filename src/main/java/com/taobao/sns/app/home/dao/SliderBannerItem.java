/*
 * Wraps one slider banner read from JSON, with the image URL passed through CommonUtils and the
 * link taken from src. A click opens the link through the page router and reports the tab value,
 * the banner's one-based position and the link.
 */
package com.taobao.sns.app.home.dao;

import android.view.View;

import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.CommonUtils;

import in.srain.cube.request.JsonData;

public class SliderBannerItem {

    public String image;

    private String mUrl;
    private int mIndex;
    private String mNavTabValue;

    public SliderBannerItem(JsonData jsonData, int index, String navTabValue) {
        image = CommonUtils.imageUrl(jsonData.optString("img"));
        mUrl = jsonData.optString("src");
        mIndex = index;
        mNavTabValue = navTabValue;
    }

    public void onClick(View v) {
        PageRouter.getInstance().gotoPage(mUrl);
        AutoUserTrack.HomePage.triggerBanner(mNavTabValue, String.valueOf(mIndex+1), mUrl);
    }
}
