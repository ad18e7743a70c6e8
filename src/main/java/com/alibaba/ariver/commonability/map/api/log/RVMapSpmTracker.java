package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/**
 * Reports the map's exposures and clicks to the host's tracking.
 */
public interface RVMapSpmTracker extends Proxiable {

    void expose(Context context, String seedId, String bizCode, Map<String, String> schemes);

    void click(Context context, String seedId, String bizCode, Map<String, String> schemes);
}
