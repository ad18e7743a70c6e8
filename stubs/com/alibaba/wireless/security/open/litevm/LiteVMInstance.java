/* Stand-in for the security guard's light VM instance (outside SDK, security): the name a program was loaded
   under. */
package com.alibaba.wireless.security.open.litevm;

public class LiteVMInstance {
    public final String name;

    public LiteVMInstance(String name) {
        this.name = name;
    }
}
