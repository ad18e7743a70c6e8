/* Stand-in for the old request SDK's connector-helper interface (outside SDK): takes the request's parameters
 * and parses the answer's bytes into the caller's result. */
package android.taobao.common.i;

import android.taobao.util.Parameter;

public interface DLConnectorHelper {

    void setParam(Parameter param);

    Object syncPaser(byte[] data);
}
