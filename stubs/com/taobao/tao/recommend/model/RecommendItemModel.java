/* Stand-in for the recommendation SDK's item (outside SDK): a recommended item, its picture, title, price and
 * the address it opens. */
package com.taobao.tao.recommend.model;

public class RecommendItemModel {
    private String itemId;
    private String title;
    private String picUrl;
    private String price;
    private String targetUrl;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
