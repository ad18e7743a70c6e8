package com.taobao.unit.center.templatesync.unitcenter;

/**
 * The unit center's switches: the value configured for key, or defaultValue.
 */
public interface IUnitCenterOrangeConfig {
    String getBusinessConfig(String key, String defaultValue);
}
