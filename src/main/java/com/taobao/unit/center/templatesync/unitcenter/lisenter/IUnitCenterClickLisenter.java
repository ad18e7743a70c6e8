package com.taobao.unit.center.templatesync.unitcenter.lisenter;

import java.util.Map;

/**
 * Clicks and long clicks inside a unit-center view, by the caller's key and a request code
 * (10002: a flex template's actions, with its view and template in data).
 */
public interface IUnitCenterClickLisenter {
    void onClickEvent(String key, int requestCode, Map<String, Object> data);

    void onLongClick(String key, int requestCode, Map<String, Object> data);
}
