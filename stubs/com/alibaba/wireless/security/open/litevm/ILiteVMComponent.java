/* Stand-in for the security guard's light VM component (outside SDK, security): runs a vendor byte-code
   program. The security guard here offers no components (getInterface throws), so callers take their
   fallback; this contract is what they would call. */
package com.alibaba.wireless.security.open.litevm;

import com.alibaba.wireless.security.open.SecException;

public interface ILiteVMComponent {

    LiteVMInstance createLiteVMInstance(String authCode, String name, byte[] byteCode, String[] args) throws SecException;

    void reloadLiteVMInstance(LiteVMInstance instance, byte[] byteCode) throws SecException;

    long callLiteVMLongMethod(LiteVMInstance instance, int methodIndex, LiteVMParameterWrapper[] parameters) throws SecException;
}
