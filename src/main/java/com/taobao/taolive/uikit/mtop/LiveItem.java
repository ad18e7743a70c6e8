package com.taobao.taolive.uikit.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * An item a live card shows (the good bubble and the good view).
 */
public class LiveItem implements IMTOPDataObject {
    public long itemId;
    public String itemName;
    public String itemPic;
    public float itemPrice;
    public String itemUrl;
}
