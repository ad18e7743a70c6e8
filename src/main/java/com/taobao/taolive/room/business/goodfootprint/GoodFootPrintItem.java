/*
 * Plain data holder for one viewed item: its id, title, picture, price as a float, and link.
 */
package com.taobao.taolive.room.business.goodfootprint;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * An item the viewer looked at.
 */
public class GoodFootPrintItem implements INetDataObject {
    public String id;
    public String title;
    public String pic;
    public float price;
    public String url;
}
