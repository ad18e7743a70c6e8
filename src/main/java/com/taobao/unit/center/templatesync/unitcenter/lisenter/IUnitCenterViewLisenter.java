package com.taobao.unit.center.templatesync.unitcenter.lisenter;

import android.view.View;

import java.util.Map;

/**
 * What becomes of a unit-center view: rendered, failed, refreshed, and the weex page's calls back
 * to the native side.
 */
public interface IUnitCenterViewLisenter {
    void onSuccess(View view, Map<String, Object> map);

    void onError(View view, String eMessage, String eCode);

    void onRefresh(View view, Map<String, Object> map);

    void onUnitCenterWeexCallBack(Map<String, Object> map);
}
