package com.taobao.vessel.callback;

import android.view.View;

import com.taobao.vessel.model.VesselError;

import java.util.Map;

/**
 * Load events of a container view's page: started, finished (with the view that shows it),
 * failed, and turned over to a lower kind of container.
 */
public interface OnLoadListener {
    void onLoadStart();

    void onLoadFinish(View view);

    void onLoadError(VesselError error);

    void onDowngrade(VesselError error, Map<String, Object> extra);
}
