package com.taobao.unit.center.templatesync.unitcenter.lisenter;

import java.util.Map;

/**
 * The component name of a layout that had to be fetched first: the name found, refreshed, or an
 * error.
 */
public interface IUnitCenterNameLisenter {
    void onSuccess(String name, Map<String, Object> result);

    void onError(String name, String eMessage, String eCode);

    void onRefresh(String name, Map<String, Object> result);
}
