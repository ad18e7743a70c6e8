package com.cyrarex.mobile.auction.fragment;

import com.cyrarex.mobile.auction.result.AuctionResult;
import com.cyrarex.mobile.auction.view.DetailScrollView;

/**
 * 滚动事件数据提供
 *
 */
public interface ScrollDataSupport {

    /**
     * 获取滚动视图
     */
    DetailScrollView getScrollView();

    /**
     * 获取商品详情
     */
    AuctionResult getAuctionResult();
}
