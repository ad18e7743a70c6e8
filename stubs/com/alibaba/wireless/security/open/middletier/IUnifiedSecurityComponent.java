/* Stand-in for the security SDK's IUnifiedSecurityComponent (outside SDK): the component that signs requests with
 * the device's security factors. SecurityGuardManager hands out no component in this build. */
package com.alibaba.wireless.security.open.middletier;

import com.alibaba.wireless.security.open.SecException;

import java.util.HashMap;

public interface IUnifiedSecurityComponent {
    void init(HashMap<String, Object> config) throws SecException;

    HashMap<String, String> getSecurityFactors(HashMap<String, Object> input) throws SecException;
}
