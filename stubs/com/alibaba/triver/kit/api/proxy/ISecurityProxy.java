/* Stand-in for the mini-app kit's ISecurityProxy (outside SDK): the host's security component that signs and
 * encrypts a mini app's request values. */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface ISecurityProxy extends Proxiable {
    /** The value encrypted with the host's key. */
    String encryptString(String value);
}
