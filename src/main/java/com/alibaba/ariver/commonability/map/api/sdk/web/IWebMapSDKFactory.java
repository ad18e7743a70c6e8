package com.alibaba.ariver.commonability.map.api.sdk.web;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The map SDK factory that the proxy registry hands out for this kind of map.
 */
public interface IWebMapSDKFactory extends IMapSDKFactory, Proxiable {
}
