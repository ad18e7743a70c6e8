/*
 * Builds one rebate-goods entry of the home list from the "data" object of a server JSON item,
 * copying its id, title, image, prices, sales, rebate text, sold-out flag, link and flag badge
 * into public fields for the view. When a flag image with nonzero width and height is given, the
 * title is prefixed with padding sized to that flag.
 */
package com.taobao.etao.app.home.item;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;
import com.taobao.sns.Constants;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.LocalDisplay;

/**
 * 返利类型主页item
 */
public class HomeRebateItem extends HomeBaseItem {
    public String nid;
    public String img;
    public String title;
    public String originPrice;//原价
    public String currentPrice;//返利价
    public String displaySales;//已售件数
    public String displayRebate;//返利比率

    public boolean isSoldOut = false;

    public String src;
    public String flagUrl;
    public int flagWidth;

    public HomeRebateItem(String type, int pos) {
        super(type, pos);
    }

    public HomeRebateItem(String type, int pos, SafeJSONObject jsonObject) {
        super(type, pos, jsonObject);

        SafeJSONObject newGoods = jsonObject.optJSONObject("data");
        nid = newGoods.optString("id");
        title = newGoods.optString("title");
        img = CommonUtils.imageUrl(newGoods.optString("img"));

        // The yuan sign is added even when the price field is absent, so an empty price reads as
        // "￥".
        originPrice = "￥" + newGoods.optString("sourcePrice");
        currentPrice = "￥" + newGoods.optString("rebatePrice");
        displaySales = newGoods.optString("sales");
        // Sales text is wrapped as "已售N件" only when present; otherwise it stays empty.
        if (!TextUtils.isEmpty(displaySales)) {
            displaySales = "已售" + displaySales + "件";
        }
        displayRebate = newGoods.optString("displayRebate");

        // Any positive isSoldOut value counts as sold out; zero or a missing value leaves it
        // false.
        isSoldOut = (newGoods.optInt("isSoldOut") > 0);

        src = newGoods.optString("src");

        flagUrl = newGoods.optString("flag_url");
        int flagW = newGoods.optInt("flag_width");
        int flagH = newGoods.optInt("flag_height");
        // A missing flag url or a zero dimension leaves flagWidth at 0 and the title untouched;
        // the zero checks also keep the division below from dividing by zero.
        if (TextUtils.isEmpty(flagUrl) || flagW == 0 || flagH == 0) {
            return;
        }
        // Scales the flag to 12 dp tall while keeping its ratio, using integer division before
        // conversion to pixels: 40x20 gives 24, and 25x40 gives 7 (7.5 truncated).
        flagWidth = LocalDisplay.dp2px((12 * flagW) / flagH);
        title = Constants.getFlagBlank(flagWidth) + title;
    }
}
