/* Stand-in for the mini-program container's app monitor service (outside SDK; monitoring): the proxy a host registers
 * to take the container's monitor records. */
package com.alibaba.ariver.jsapi.logging;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface TRVMonitor extends Proxiable {
}
