/*
 * Applies custom style options, made by the V7 factory, to the given map.
 */
package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;

public interface IAMapInvokerV7 {

    void setCustomMapStyle(IAMap aMap, ICustomMapStyleOptions customMapStyleOptions);
}
