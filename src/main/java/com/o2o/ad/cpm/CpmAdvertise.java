/*
 * Holds one slot's CPM ad as serializable data plus the decoded image. Because the image field is
 * transient, it comes back null after deserialization and has to be downloaded again. from copies
 * the response fields.
 */
package com.o2o.ad.cpm;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.o2o.ad.net.pojo.response.O2OCpmAd;

import java.io.Serializable;

/**
 * 一个广告位（pid）的 CPM 广告：图片地址、点击地址、曝光地址（ifs）、缓存时间；图片下载后放在 bitmap。
 */
public class CpmAdvertise implements Serializable {

    public String pid;
    public String imageUrl;
    public String clickUrl;
    public String ifs;
    public long cachetime;
    public transient Bitmap bitmap;

    /**
     * Leaves bitmap unset, and ad must not be null.
     */
    public static CpmAdvertise from(O2OCpmAd ad) {
        CpmAdvertise advertise = new CpmAdvertise();
        advertise.pid = ad.pid;
        advertise.imageUrl = ad.imageUrl;
        advertise.clickUrl = ad.clickUrl;
        advertise.ifs = ad.ifs;
        advertise.cachetime = ad.cachetime;
        return advertise;
    }

    /** 数据相同：广告位、图片、点击和曝光地址都一样（不比较图片本身） */
    public boolean dataEquals(CpmAdvertise other) {
        // TextUtils.equals treats two nulls as equal. cachetime is not compared, so ads that
        // differ only in cache time still count as equal.
        return other != null && TextUtils.equals(pid, other.pid) && TextUtils.equals(imageUrl, other.imageUrl)
                && TextUtils.equals(clickUrl, other.clickUrl) && TextUtils.equals(ifs, other.ifs);
    }

    @Override
    public String toString() {
        return "CpmAdvertise{pid=" + pid + ", imageUrl=" + imageUrl + ", clickUrl=" + clickUrl + '}';
    }
}
