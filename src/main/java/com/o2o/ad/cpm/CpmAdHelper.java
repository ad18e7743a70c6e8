/*
 * Checks CPM ad data before it is shown or reused: whether a collection of ads is complete enough
 * to display, which time tags a cached bundle holds for one ad slot, and whether an impression URL
 * belongs to any cached ad. Each method is static and reads only its arguments. A missing bundle
 * or map gives false or null instead of an exception.
 */
package com.o2o.ad.cpm;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Collection;

/**
 * CPM 广告的检查：一组广告能否展示，本地缓存里某广告位的时间，某曝光地址是否属于缓存的广告。
 */
public class CpmAdHelper {

    /** 每个广告都有广告位和图片地址，需要图片时图片已下载；null 不可用，空集合可用 */
    public static boolean isCpmAdsValid(Collection<CpmAdvertise> advertises, boolean checkImages) {
        if (advertises == null) {
            return false;
        }
        // An empty collection skips the loop and counts as valid. The first ad with no pid or
        // image URL fails the whole set, and so does one with no bitmap when checkImages is on.
        for (CpmAdvertise advertise : advertises) {
            if (advertise == null || TextUtils.isEmpty(advertise.pid) || TextUtils.isEmpty(advertise.imageUrl)) {
                return false;
            }
            if (checkImages && advertise.bitmap == null) {
                return false;
            }
        }
        return true;
    }

    /** 缓存广告的获取时间和该广告位的缓存时间；没有缓存或没有该广告位时为 null */
    public static Pair<Long, Long> getCachedCpmAdvertiseTimetag(CpmAdvertiseBundle bundle, String pid) {
        if (bundle == null || bundle.advertises == null) {
            return null;
        }
        CpmAdvertise advertise = bundle.advertises.get(pid);
        // First comes the bundle's fetch time, then the ad's own cachetime. A pid with no entry in
        // the map gives null.
        return advertise == null ? null : new Pair<Long, Long>(bundle.timeStamp, advertise.cachetime);
    }

    public static boolean isIfsUrlInCachedCpmAdvertise(CpmAdvertiseBundle bundle, String ifsUrl) {
        // An empty ifsUrl is rejected first because TextUtils.equals would otherwise match it
        // against any ad whose ifs is also empty, or null against null.
        if (bundle == null || bundle.advertises == null || TextUtils.isEmpty(ifsUrl)) {
            return false;
        }
        for (CpmAdvertise advertise : bundle.advertises.values()) {
            if (advertise != null && TextUtils.equals(ifsUrl, advertise.ifs)) {
                return true;
            }
        }
        return false;
    }
}
