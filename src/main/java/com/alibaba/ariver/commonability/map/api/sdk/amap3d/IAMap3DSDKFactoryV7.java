package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The parts of the newer 3D map SDK that an optional bundle supplies: custom map styles.
 */
public interface IAMap3DSDKFactoryV7 extends Proxiable {

    IAMapInvokerV7 getMapInvoker();

    ICustomMapStyleOptions newCustomMapStyleOptions();
}
