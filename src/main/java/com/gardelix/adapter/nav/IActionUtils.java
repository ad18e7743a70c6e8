package com.gardelix.adapter.nav;

import android.app.Activity;
import android.content.Context;

import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.ArrayList;

/**
 * 宿主的页面跳转：商品详情、店铺、直播首页与加购。
 */
public interface IActionUtils {

    IActionUtils constructor();

    void skipToGoodsDetail(Activity activity, long itemId, String targetPage, String itemUrl, String scmId,
                           boolean auto, ArrayList<String> entryBlock);

    void skipToGoodsDetail(Activity activity, LiveItem liveItem, String liveId);

    void gotoLiveHomeActivity(Context context);

    void gotoShop(Context context, String shopUrl);

    void addToCart(Activity activity, LiveItem liveItem, int openBy);
}
