package com.alibaba.ariver.commonability.map.api.log;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Logs the embedded map's performance (map and data times) to the host's monitoring, with the map
 * type, preload flag and create time passed through.
 */
public interface RVMapLitePerfLogger extends Proxiable {
    void logMapPerf(boolean async, long mapStart, long mapLoaded, long dataStart, long dataReady);

    void setMapTypeUsed(String mapType);

    void setIsMapPreload(String mapPreload);

    void setMapCreateTime(long mapCreateTime);
}
