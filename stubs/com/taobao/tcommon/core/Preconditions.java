/* Stand-in for the image library's argument checks (outside SDK): a false condition throws
   IllegalArgumentException with the caller's message. */
package com.taobao.tcommon.core;

public class Preconditions {

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
