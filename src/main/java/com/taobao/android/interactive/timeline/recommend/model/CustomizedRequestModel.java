/*
 * Parameters of a customized video request. Most text fields default to empty strings, while
 * sellerId, itemId, userId, videoId and extraData start as null; needRequest starts true and
 * showExt starts false.
 */
package com.taobao.android.interactive.timeline.recommend.model;

public class CustomizedRequestModel {
    public String nodeType = "";
    public String sellerId;
    public String itemId;
    public String totalSoldQuantity = "";
    public String price = "";
    public String title = "";
    public String bitmap = "";
    public String userId;
    public String ratio = "";
    public String videoId;
    public boolean showExt;
    public String extraData;
    public boolean needRequest = true;
}
