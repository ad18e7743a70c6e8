/*
 * Rebate product entry read from one JSON object; prices get a yuan sign and the image URL passes
 * through CommonUtils.imageUrl. When a flag image with a usable size is given, blank space sized
 * to that flag is put in front of the title. A click opens the src page and reports the nav type,
 * rebate type, nid and title to user tracking.
 */
package com.taobao.sns.app.home.items;

import android.text.TextUtils;
import android.view.View;

import com.taobao.sns.Constants;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.CommonUtils;

import in.srain.cube.request.JsonData;
import in.srain.cube.util.LocalDisplay;

public class ItemForRebateItem extends BasicItem {

    public ItemForRebateItem(String typeValue, JsonData data) {
        super(typeValue, data);
        title = data.optString("name");
        img = CommonUtils.imageUrl(data.optString("img"));
        originPrice = "￥" + data.optString("source_price");
        currentPrice = "￥" + data.optString("rebate_price");
        displaySales = data.optString("display_sales");
        displayRebate = data.optString("display_rebate");
        // Any positive integer counts as sold out; zero or a missing value does not.
        isSoldOut = data.optInt("is_sold_out") > 0;
        mSrc = data.optString("src");

        mRebateType = data.optString("rebate_type");
        mNid = data.optString("nid");

        //获得前缀
        flagUrl = data.optString("flag_url");
        int tempFlagWidth = data.optInt("flag_width");
        int tempFlagHeight = data.optInt("flag_height");

        // Both sizes must be non-zero; a zero height would make the division below fail.
        if (!TextUtils.isEmpty(flagUrl) && tempFlagWidth != 0 && tempFlagHeight != 0) {
            // Width for a height of 12 that keeps the flag's aspect ratio, using integer division:
            // a 60 by 20 flag gives 36, which is then converted from dp to pixels.
            int tempWidth = 12 * tempFlagWidth / tempFlagHeight;
            flagWidth = LocalDisplay.dp2px(tempWidth);
            title = Constants.getFlagBlank(flagWidth) + title;
        }

    }

    public String title;

    public String img;

    public String originPrice;

    public String currentPrice;

    public String displaySales;

    public String displayRebate;

    public boolean isSoldOut = false;

    public String flagUrl;

    public int flagWidth;

    private String mSrc;

    private String mRebateType;

    private String mNid;

    @Override
    public void onClick(View view, int index) {
        PageRouter.getInstance().gotoPage(mSrc);
        // The title sent here includes the blank prefix when a flag was set.
        AutoUserTrack.HomePage.triggerRebateItem(getNavTypeValue(), mRebateType, mNid, title);
    }
}
