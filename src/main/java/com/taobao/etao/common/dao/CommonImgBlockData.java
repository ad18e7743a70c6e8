/*
 * Image string and src value for an image block, either given directly or read with optString from
 * the "img" and "src" keys of a JSON object.
 */
package com.taobao.etao.common.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class CommonImgBlockData {

    public static transient volatile IpChange $ipChange;
    public String img;
    public String src;

    public CommonImgBlockData(String img, String src) {
        this.img = img;
        this.src = src;
    }

    public CommonImgBlockData(SafeJSONObject object) {
        img = object.optString("img");
        src = object.optString("src");
    }

}
