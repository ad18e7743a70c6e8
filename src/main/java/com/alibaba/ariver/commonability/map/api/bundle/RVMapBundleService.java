package com.alibaba.ariver.commonability.map.api.bundle;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Fetches the bundle that holds the map SDK when the SDK's classes are not there.
 */
public interface RVMapBundleService extends Proxiable {

    void requireMapBundle();
}
