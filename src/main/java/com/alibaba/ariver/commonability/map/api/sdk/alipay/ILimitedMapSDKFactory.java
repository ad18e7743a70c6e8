package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Calls of the 3D map SDK that only some builds of it offer, supplied by an optional bundle.
 */
public interface ILimitedMapSDKFactory extends Proxiable {

    ILimitedMapsInitializerInvoker getMapsInitializerInvoker();

    ILimitedUiSettingsInvoker getUiSettingsInvoker();
}
