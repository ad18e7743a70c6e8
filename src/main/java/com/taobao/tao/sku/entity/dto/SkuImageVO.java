/*
 * Two-field holder pairing an image URL string with its description text.
 */
package com.taobao.tao.sku.entity.dto;

import com.android.alibaba.ip.runtime.IpChange;

/*
 *SKU大图选择时每次放大的图片
 */

public class SkuImageVO {

    public static transient volatile /* synthetic */ IpChange $ipChange;
    public String mImgUrl;
    public String mDesc;

}
