/* Stand-in for the image library's runtime facts (outside SDK): the number of CPU cores the JVM
   reports. */
package com.taobao.tcommon.core;

public class RuntimeUtil {

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
