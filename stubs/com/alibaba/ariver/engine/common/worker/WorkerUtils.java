/* Stand-in for the mini-program container's WorkerUtils (outside SDK): string helpers of the JS worker. */
package com.alibaba.ariver.engine.common.worker;

public class WorkerUtils {
    public static boolean startsWithIgnoreCase(String text, String prefix) {
        return text != null && prefix != null && text.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
