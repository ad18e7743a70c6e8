/*
 * Passes two initializer settings through to the SDK builds that have them: turning off cached map
 * data updates and setting an exception logger.
 */
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;

public interface ILimitedMapsInitializerInvoker {

    void disableCachedMapDataUpdate(IMapsInitializer mapsInitializer, boolean disable);

    void setExceptionLogger(IMapsInitializer mapsInitializer, IMapsInitializer.IExceptionLogger exceptionLogger);
}
