package com.gardelix.adapter.utils;

import android.content.Context;

import com.taobao.taolive.sdk.model.common.AccountInfo;

/**
 * 点击主播头像时跳转到店铺或主页。
 */
public interface IAliAvatorUri {

    void nav2shop(Context context, AccountInfo accountInfo, boolean fromLive);
}
