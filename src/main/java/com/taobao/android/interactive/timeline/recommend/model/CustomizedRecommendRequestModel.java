/*
 * Plain holder of the seller, item and paging values for a recommendation request, all stored as
 * strings.
 */
package com.taobao.android.interactive.timeline.recommend.model;

public class CustomizedRecommendRequestModel {
    public String sellerId;
    public String itemId;
    public String pageIndex;
    public String pageSize;
}
