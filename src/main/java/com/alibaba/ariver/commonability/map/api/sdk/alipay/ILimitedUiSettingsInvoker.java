/*
 * Places the map's logo at an x, y point through the given UI settings.
 */
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;

public interface ILimitedUiSettingsInvoker {

    void setLogoCenter(IUiSettings uiSettings, int x, int y);
}
