/*
 * Keeps one merged JSON map of map render fields, shared by every caller of an instance. wrapData
 * merges a whole incoming payload, first clearing the cache unless the payload sets optimize to
 * true. put and putAll add fields directly, and both sync overloads hand the cache and a new
 * payload to H5MapUtils.sync for the named fields. The writing methods lock on the instance, while
 * getData returns the live map without locking.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.Set;

/**
 * 地图渲染数据缓存，合并每次传入的渲染字段
 */
public class H5MapRenderOptimizer {
    /**
     * When non-null, every method below passes its receiver and arguments to this object's
     * ipc$dispatch with a signature string and returns that result, skipping its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Read by wrapData: when true, incoming fields are merged into the existing cache instead of
     * replacing it. wrapData never stores this key.
     */
    public static final String KEY_OPTIMIZE = "optimize";

    public static final String KEY_CUSTOM_MAP_STYLE = "custom-map-style";
    public static final String KEY_CUSTOM_TEXTURE_SRC = "customTextureSrc";
    public static final String KEY_CUSTOM_MAP_STYLE_ID = "customMapStyleId";
    public static final String KEY_CUSTOM_MAP_STYLE_SRC = "customMapStyleSrc";
    public static final String KEY_CUSTOM_MAP_STYLE_OVERSEA_SRC = "customMapStyleOverseaSrc";

    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_INCLUDE_POINTS = "include-points";
    public static final String KEY_INCLUDE_PADDING = "include-padding";
    public static final String KEY_PANELS = "panels";
    public static final String KEY_MAX_SCALE = "max-scale";
    public static final String KEY_MIN_SCALE = "min-scale";
    public static final String KEY_SCALE = "scale";
    public static final String KEY_ROTATE = "rotate";
    public static final String KEY_SKEW = "skew";
    public static final String KEY_SKEW_ANIM = "skewAnim";

    public static final String KEY_SHOW_LOCATION = "show-location";
    public static final String KEY_LOCATION_MARKER = "locationMarker";

    public static final String KEY_MARKERS = "markers";
    public static final String KEY_POLYLINE = "polyline";
    public static final String KEY_POLYGON = "polygon";

    public static final String KEY_MAP_TYPE = "map-type";
    /**
     * 用于开启卫星地图
     */
    public static final String KEY_ENABLE_SATELLITE = "enable-satellite";
    public static final String KEY_LIMIT_REGION = "limit-region";


    /**
     * 原生地图 marker 点聚合
     */
    public static final String KEY_MARKER_CLUSTER = "markerCluster";

    /**
     * 原生地图 Setting
     */
    public static final String KEY_SETTING = "setting";



    /**
     * The single cache returned by getData and wrapData; it is cleared in place and never
     * reassigned, so references already handed out keep seeing it.
     */
    private JSONObject mRenderData = new JSONObject();

    public JSONObject getData() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (JSONObject) change.ipc$dispatch("getData.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        // Returns the live cache, not a copy, so later merges show through the returned object.
        return mRenderData;
    }

    /**
     * 非 optimize 模式下先清空已有数据，再合并新数据（不含 optimize 字段）
     */
    public synchronized JSONObject wrapData(JSONObject newValue) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (JSONObject) change.ipc$dispatch("wrapData.(Lcom/alibaba/fastjson/JSONObject;)Lcom/alibaba/fastjson/JSONObject;",
                    new Object[]{this, newValue});
        }
        // A null payload leaves the cache untouched and yields null, so callers must expect null
        // here.
        if (newValue == null) {
            return null;
        }
        // getBooleanValue treats a missing key as false, so a payload without optimize replaces
        // the cache. Example: with cache {scale:10, rotate:5}, the payload {optimize:true,
        // scale:12} gives {scale:12, rotate:5}, while {scale:12} alone gives {scale:12}.
        if (!newValue.getBooleanValue(KEY_OPTIMIZE)) {
            mRenderData.clear();
        }
        Set<Map.Entry<String, Object>> set = newValue.entrySet();
        for (Map.Entry<String, Object> entry : set) {
            String key = entry.getKey();
            // Skipping this key keeps one call's optimize flag from lingering in the cache.
            if (KEY_OPTIMIZE.equals(key)) {
                continue;
            }
            // Later values overwrite existing keys, and a null value is put as given.
            mRenderData.put(key, entry.getValue());
        }
        return mRenderData;
    }

    /**
     * Single-field write under the same lock as wrapData and sync; no optimize filtering applies
     * here.
     */
    public synchronized void put(String key, Object value) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("put.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, key, value});
            return;
        }
        mRenderData.put(key, value);
    }

    /**
     * Copies every entry of m into the cache, without the optimize filtering that wrapData does.
     */
    public synchronized void putAll(Map<? extends String, ? extends Object> m) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("putAll.(Ljava/util/Map;)V", new Object[]{this, m});
            return;
        }
        mRenderData.putAll(m);
    }

    /**
     * 同步指定字段
     *
     * @param newValue 新的数据
     * @param names    需要同步的字段
     * @return 是否有变化
     */
    public synchronized boolean sync(JSONObject newValue, String[] names) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("sync.(Lcom/alibaba/fastjson/JSONObject;[Ljava/lang/String;)Z",
                    new Object[]{this, newValue, names});
        }
        // The cache is passed as the target, so whatever H5MapUtils.sync does to it runs while
        // this instance's lock is held; its boolean is returned unchanged.
        return H5MapUtils.sync(mRenderData, newValue, names);
    }

    public synchronized boolean sync(JSONObject newValue, String name) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("sync.(Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;)Z",
                    new Object[]{this, newValue, name});
        }
        // Single-field form of the method above, with the same locking, delegating to the String
        // overload of H5MapUtils.sync.
        return H5MapUtils.sync(mRenderData, newValue, name);
    }
}
