/*
 * Rebate activity card built from one JSON object. Logo and image URLs go through
 * CommonUtils.imageUrl, a two-colour bold title is built from the name and time limit, and prices
 * get a yuan sign. A click opens the src page through the page router and then reports the nav
 * type, src and name to user tracking.
 */
package com.taobao.sns.app.home.items;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.CommonUtils;

import in.srain.cube.request.JsonData;

public class ItemForRebateActivity extends BasicItem {

    public ItemForRebateActivity(String typeValue, JsonData data) {
        super(typeValue, data);

        mName = data.optString("name");
        logo = CommonUtils.imageUrl(data.optString("logo"));
        img = CommonUtils.imageUrl(data.optString("img"));

        String name = data.optString("name");
        String timeLimit = data.optString("time_limit");
        // The name comes first so its length marks where the time-limit part starts: with name
        // "Sale" and limit "3 days", characters 0 to 4 are black and 4 to 10 are red.
        title = new SpannableString(name + timeLimit);

        title.setSpan(new ForegroundColorSpan(Color.BLACK), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new ForegroundColorSpan(0xfff20044), name.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        title.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length(), 0); // 设置粗体

        des = data.optString("title") + data.optString("sale_title");
        // The sign is prepended even when the price string is empty, unlike ItemForLimitActivity.
        originPrice = "￥" + data.optString("source_price");
        currentPrice = "￥" + data.optString("rebate_price");
        moreInfo = data.optString("display_rebate");
        mSrc = data.optString("src");
    }

    public String logo;
    public String img;

    public SpannableString title;

    public CharSequence des;
    public String originPrice;
    public String currentPrice;
    public String moreInfo;
    private String mSrc;

    private String mName;


    @Override
    public void onClick(View view, int index) {

        PageRouter.getInstance().gotoPage(mSrc);
        // Tracking runs after navigation has been requested and uses the raw name, not the styled
        // title.
        AutoUserTrack.HomePage.triggerRebateActivity(getNavTypeValue(),mSrc,mName);
    }
}
