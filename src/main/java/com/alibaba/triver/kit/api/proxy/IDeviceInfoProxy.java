package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * What the host knows of the device's power: a score (0-100) and a level.
 */
public interface IDeviceInfoProxy extends Proxiable {
    int getDeviceScore();

    int getDeviceLevel();
}
