/* Stand-in for the mini-program container's remote RPC environment (outside SDK): the app id and app key the
 * RPC gateway signs its calls with. */
package com.alibaba.ariver.remoterpc.serivce;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVRpcEnviromentService extends Proxiable {
    String getAppId();

    String getAppKey();
}
