/*
 * Result of the item picture request: image addresses as a list of strings, added to what
 * EtaoMtopResult holds.
 */
package com.cyrarex.mobile.auction.result;

import com.cyrarex.mobile.mtop.EtaoMtopResult;

import java.util.List;

/**
 * 商品图片列表结果
 */
public class AuctionPicsResult extends EtaoMtopResult {

    private List<String> images;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
