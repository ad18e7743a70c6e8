package com.taobao.message.datasdk.ext.wx.goods.remote;

import java.io.Serializable;

/**
 * One consumer protection service of an item: its id and title.
 */
public class DetailProtectionItem implements Serializable {

    public String serviceId;
    public String title;
}
