/* Stand-in for the mini-app kit's frame types (outside SDK): the _frame_type start parameter names the container
 * frame an app runs in: "pub" (public), "tool", or the private frame, which is also taken when none is named. */
package com.alibaba.triver.kit.api.model;

public class FrameType {

    public static final String PUB = "pub";
    public static final String PRI = "pri";
    public static final String TOOL = "tool";

    public static boolean isPub(String frameType) {
        return PUB.equalsIgnoreCase(frameType);
    }

    public static boolean isTool(String frameType) {
        return TOOL.equalsIgnoreCase(frameType);
    }

    public static boolean isPri(String frameType) {
        return !isPub(frameType) && !isTool(frameType);
    }
}
