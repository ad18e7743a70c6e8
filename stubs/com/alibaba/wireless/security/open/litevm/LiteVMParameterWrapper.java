/* Stand-in for the security guard's light VM parameter (outside SDK, security): a typed value handed to a
   program. */
package com.alibaba.wireless.security.open.litevm;

public class LiteVMParameterWrapper {
    public final LiteVMParamType.PARAM_TYPE type;
    public final Object value;

    public LiteVMParameterWrapper(LiteVMParamType.PARAM_TYPE type, Object value) {
        this.type = type;
        this.value = value;
    }
}
