package com.taobao.taolive.room.business.common;

import java.io.Serializable;

/**
 * A goods item handed to the room in its start parameters as JSON.
 */
public class GoodItem implements Serializable {
    public String itemId;
    public String itemTitle;
    public String itemImg;
    public String itemUrl;
    public String itemH5TaokeUrl;
    public float price;
    public String extendVal;
}
