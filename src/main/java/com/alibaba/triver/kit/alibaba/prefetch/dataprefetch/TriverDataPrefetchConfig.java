/*
 * Serializable description of one prefetch step, whose nextPrefetchConfig can link further steps
 * into a chain.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class TriverDataPrefetchConfig implements Serializable {
    public TriverPrefetchType type;
    public String id;
    public String prefetchDepends;
    public JSONObject params;
    public TriverDataPrefetchConfig nextPrefetchConfig;

}
