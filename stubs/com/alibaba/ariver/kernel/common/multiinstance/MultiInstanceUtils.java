/* Stand-in for the mini-program container's MultiInstanceUtils (outside SDK): the host instance
 * mini apps run in by default. */
package com.alibaba.ariver.kernel.common.multiinstance;

public class MultiInstanceUtils {
    public static InstanceType getDefaultInstanceType() {
        return InstanceType.DEFAULT;
    }
}
