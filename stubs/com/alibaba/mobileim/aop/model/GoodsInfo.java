/* Stand-in for the IM SDK's goods card data (outside SDK): the goods a url in a chat message shows as a card. */
package com.alibaba.mobileim.aop.model;

public class GoodsInfo {
    private String title;
    private String picUrl;
    private String price;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
