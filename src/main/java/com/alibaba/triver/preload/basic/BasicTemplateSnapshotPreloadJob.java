/*
 * Template-method base for snapshot preloads. The final preLoad calls the data, extra-data and
 * JS-URL hooks in that order, discards what they return and always reports true, so subclasses act
 * only through side effects in those hooks.
 */
package com.alibaba.triver.preload.basic;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;

import java.io.Serializable;
import java.util.Map;

public abstract class BasicTemplateSnapshotPreloadJob implements IPreloadJob<Boolean>, Serializable {
    private static final String ORI_URL_KEY = "ori_url";

    @Override
    public final Boolean preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {
        getTemplateSnapshotData(map);
        getTemplateSnapshotExtraData(map);
        getTemplateSnapshotJSUrl(map);

        return true;
    }

    public String getLaunchUrl(Map<String, Object> map) {
        StartClientBundle bundle = (StartClientBundle)map.get("startParamsBundle");
        // Expects a StartClientBundle under "startParamsBundle"; a missing entry throws
        // NullPointerException and an entry of another type throws ClassCastException.
        return bundle.startParams.getString(ORI_URL_KEY);
    }

    // --------------------- 可重载 start ------------------------

    public abstract JSONObject getTemplateSnapshotData(Map<String, Object> map);

    /**
     * Optional hook; the default does nothing and returns null.
     */
    public JSONObject getTemplateSnapshotExtraData(Map<String, Object> map) {
        return null;
    }

    public abstract String getTemplateSnapshotJSUrl(Map<String, Object> map);

    // --------------------- 可重载 end -------------------------

    @Override
    public Class<Boolean> getResultClazz() {
        return Boolean.class;
    }
}
