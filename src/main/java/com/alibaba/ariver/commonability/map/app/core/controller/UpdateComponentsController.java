package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapRenderOptimizer;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

/**
 * updateComponents: the given render fields (markers, polyline, scale...) replace those of the
 * page's last render, the others stay, and the map is drawn again from the merged data.
 */
public class UpdateComponentsController extends H5MapController {

    public UpdateComponentsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void updateComponents(JSONObject data, H5JsCallback callback) {
        if (mMapContainer.getMap() == null) {
            callback.sendError(3, "unknown");
            return;
        }
        JSONObject update = new JSONObject();
        update.putAll(data);
        update.put(H5MapRenderOptimizer.KEY_OPTIMIZE, Boolean.TRUE);
        mMapContainer.renderController.render(mMapContainer.renderOptimizer.wrapData(update));
        callback.sendSuccess();
    }
}
