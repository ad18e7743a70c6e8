/*
 * Reads a detail-page JSON response and extracts two things: the first main image URL and a label
 * for the response's protocol version. parserProtocolVersion reads the image URL first. It then
 * walks data → apiStack[0] → data or value → global → data → feature, and stops with DEFAULT as
 * soon as a level is missing. Because the image is read before that walk, an early return still
 * keeps it. Any exception is logged and the partly filled entity is returned, so
 * preloadProtocolVersion can then be null.
 */
package com.taobao.android.detail.core.performance.preload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.performance.PreloadLogTag;
import com.taobao.android.detail.core.utils.DetailTLog;

/**
 * 预加载解析出的协议版本及主图
 * 例如：2.0,final
 */
public class PreloadProtocolEntity {

    private static final String TAG = "PreloadProtocolBean";

    /**
     * Stays null when data.item is missing or when its images array is missing or empty.
     */
    @Nullable
    public String preloadProtocolMainPicUrl;

    /**
     * Holds DEFAULT, ULTRON or FINAL_ULTRON after a normal parse, and stays null only when an
     * exception stops the parse before any version is assigned.
     */
    @Nullable
    public String preloadProtocolVersion;

    public static PreloadProtocolEntity parserProtocolVersion(@NonNull final JSONObject ultronJson) {
        PreloadProtocolEntity entity = new PreloadProtocolEntity();
        try {
            JSONObject dataJsonObject = ultronJson.getJSONObject("data");
            if (dataJsonObject == null) {
                entity.preloadProtocolVersion = PreloadProtocolVersion.DEFAULT;
                return entity;
            }
            JSONObject item = dataJsonObject.getJSONObject("item");
            if (item != null && item.getJSONArray("images") != null && !item.getJSONArray("images").isEmpty()) {
                // Only the first image is kept, even when the array holds several.
                entity.preloadProtocolMainPicUrl = item.getJSONArray("images").getString(0);
            }

            JSONArray apiStack = dataJsonObject.getJSONArray("apiStack");
            if (apiStack == null || apiStack.isEmpty()) {
                entity.preloadProtocolVersion = PreloadProtocolVersion.DEFAULT;
                return entity;
            }
            // Only the first apiStack entry is read; its "data" object wins, and "value" is used
            // only when "data" is absent.
            JSONObject dataObject = apiStack.getJSONObject(0).getJSONObject("data");
            if (dataObject == null) {
                dataObject = apiStack.getJSONObject(0).getJSONObject("value");
            }
            if (dataObject == null) {
                entity.preloadProtocolVersion = PreloadProtocolVersion.DEFAULT;
                return entity;
            }
            JSONObject global = dataObject.getJSONObject("global");
            if (global == null) {
                entity.preloadProtocolVersion = PreloadProtocolVersion.DEFAULT;
                return entity;
            }
            JSONObject data = global.getJSONObject("data");
            if (data == null) {
                entity.preloadProtocolVersion = PreloadProtocolVersion.DEFAULT;
                return entity;
            }
            JSONObject feature = data.getJSONObject("feature");
            // A missing or empty feature object, or one without a true finalUltron flag, still
            // yields ULTRON rather than DEFAULT. For example, {"finalUltron":true} gives
            // FINAL_ULTRON, while {} gives ULTRON.
            boolean isFinalUltron = false;
            if (!(feature == null || feature.isEmpty())) {
                isFinalUltron = feature.getBooleanValue("finalUltron");
            }
            entity.preloadProtocolVersion = isFinalUltron ? PreloadProtocolVersion.FINAL_ULTRON : PreloadProtocolVersion.ULTRON;
        } catch (Exception e) {
            // The entity is still returned after logging, with whatever fields were set before the
            // failure.
            DetailTLog.e(PreloadLogTag.append(TAG), "parserProtocolVersion error", e);
        }

        return entity;
    }
}
