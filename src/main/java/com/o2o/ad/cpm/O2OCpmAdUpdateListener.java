/*
 * The two-argument finish form has an empty default body, so implementers override it only when
 * they need the cache-match flag.
 */
package com.o2o.ad.cpm;

import java.util.Map;

/**
 * 广告更新的结果：完成时给出各广告位的广告（第二种形式另告诉是否与本地缓存一致），失败时给出错误码和信息。
 */
public interface O2OCpmAdUpdateListener {

    void onUpdateFinished(Map<String, CpmAdvertise> advertises);

    default void onUpdateFinished(Map<String, CpmAdvertise> advertises, boolean isSameWithLocalCache) {
    }

    void onUpdateFailed(String errorCode, String errorMessage);
}
