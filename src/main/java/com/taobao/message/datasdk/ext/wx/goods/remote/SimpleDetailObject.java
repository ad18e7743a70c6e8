/*
 * Plain Serializable holder of the facts a goods card shows: the id, title, price and sell count
 * as text, a picture URL and a list of tag texts. Each field has a getter and a setter, and the
 * class has no logic.
 */
package com.taobao.message.datasdk.ext.wx.goods.remote;

import java.io.Serializable;
import java.util.List;

/**
 * The item facts a goods card shows, taken from an item detail answer.
 */
public class SimpleDetailObject implements Serializable {

    private String id;
    private String title;
    private String price;
    private String sellCount;
    private String pic_url;
    /**
     * The list is stored and returned as given, so changing the list returned by the getter
     * changes this object. It must also be a serializable list for the object to serialize.
     */
    private List<String> noWorryTags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSellCount() {
        return sellCount;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public List<String> getNoWorryTags() {
        return noWorryTags;
    }

    public void setNoWorryTags(List<String> noWorryTags) {
        this.noWorryTags = noWorryTags;
    }
}
