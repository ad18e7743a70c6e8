/*
 * Public fields holding one vertical image-and-text card's strings; only the image address has a
 * getter, and the rest are read directly.
 */
package com.telnenor.uicomponents.viewmodel;

/**
 * 竖排图文卡片的数据：图片、标题、标签、到手价与原价（或第二行划线价）、普通价格文字和跳转地址。
 */
public class ImageTextVerticalViewModel {

    public String imgUrl;
    public String title;
    public String tagText;
    public String estBuyPriceText;
    public String origBuyPriceText;
    public String secondLineStrike;
    public String plainPrice;
    public String src;

    public String getImgUrl() {
        return imgUrl;
    }
}
