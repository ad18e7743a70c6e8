package com.alibaba.ariver.tools.utils;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Gives the device id under which the tools register with the debug server.
 */
public interface RVToolsDeviceIdProvider extends Proxiable {
    String getDeviceId();
}
