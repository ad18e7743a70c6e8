/*
 * Probes three classes in order: the map wrapper, AMap and NearbySearch. It stops at the first one
 * that is missing, with FAIL_EMPTY and a message naming that piece; only when all three load is
 * the code SUCCESS. getResult labels the result OPTIONSDK.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class MapDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.map.wrap.EmbedMapViewWrap");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_map未接入";
            return;
        }
        try {
            Class.forName("com.amap.api.maps.AMap");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "3dmap未接入";
            return;
        }
        try {
            Class.forName("com.amap.api.services.nearby.NearbySearch");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "search未接入";
            return;
        }
        // Reached only after all three lookups succeed.
        result.code = "SUCCESS";
    }

    public Result getResult() {

        result.tag = "map组件能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
