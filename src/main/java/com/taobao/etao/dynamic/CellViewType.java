/*
 * Holds the four cell type strings that the factories compare with the "cellType" value of each
 * cell's JSON.
 */
package com.taobao.etao.dynamic;

import com.android.alibaba.ip.runtime.IpChange;

public final class CellViewType {
    public static transient volatile IpChange $ipChange;
    public static final String CELL_IMAGE_PROMOTION = "ImagePromotionCell";
    public static final String CELL_IMAGE_TEXT_ITEM = "ImgTxtItemCell";
    public static final String CELL_TITLE_IMAGE = "TitleImageCell";
    public static final String CELL_TITLE_IMAGE_GO = "TitleImageGoCell";
}
