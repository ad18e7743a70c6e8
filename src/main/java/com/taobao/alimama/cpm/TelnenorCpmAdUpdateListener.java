package com.taobao.alimama.cpm;

import java.util.Map;

/**
 * Told when the ads of a slot set have been updated (by pid), whether they came from the memory cache, or
 * why the update failed.
 */
public interface TelnenorCpmAdUpdateListener {

    void onUpdateFinished(Map<String, CpmAdvertise> advertises);

    default void onUpdateFinished(Map<String, CpmAdvertise> advertises, boolean isFromCache) {
    }

    void onUpdateFailed(String errorCode, String errorMsg);
}
