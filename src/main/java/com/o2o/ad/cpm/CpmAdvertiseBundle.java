/*
 * Holds one update's result: the ads keyed by slot id, together with who fetched them and when.
 * clone makes a new map, so adding or removing slots on the copy leaves the original alone. Edits
 * to a shared ad, such as setting its bitmap, show in both.
 */
package com.o2o.ad.cpm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 一次更新得到的全部广告（广告位 -> 广告），以及获取时间和可缓存的时长。
 */
public class CpmAdvertiseBundle implements Cloneable, Serializable {

    public Map<String, CpmAdvertise> advertises;

    public String userNick;

    /** 请求这些广告时登录的用户 */
    public String userId;

    /**
     * Milliseconds since the epoch, as set from System.currentTimeMillis by CpmAdUpdater.
     */
    public long timeStamp;

    public long cacheTimeInMillis;

    /** 复制广告表，广告对象与原来共用 */
    @Override
    public CpmAdvertiseBundle clone() {
        CpmAdvertiseBundle copy = new CpmAdvertiseBundle();
        copy.advertises = advertises == null ? null : new HashMap<String, CpmAdvertise>(advertises);
        copy.userNick = userNick;
        copy.userId = userId;
        copy.timeStamp = timeStamp;
        copy.cacheTimeInMillis = cacheTimeInMillis;
        return copy;
    }
}
