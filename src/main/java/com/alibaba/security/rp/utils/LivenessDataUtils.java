package com.alibaba.security.rp.utils;

/**
 * Names of the liveness actions that the service reports as numbers.
 */
public class LivenessDataUtils {

    public static final int ACTION_BLINK = 1;
    public static final int ACTION_MOUTH = 2;
    public static final int ACTION_POS_PITCH = 3;
    public static final int ACTION_POS_YAW = 4;

    /** The action's name; "unknown" for a number the service does not define. */
    public static String getActionType(int actionType) {
        switch (actionType) {
            case ACTION_BLINK:
                return "blink";
            case ACTION_MOUTH:
                return "mouth";
            case ACTION_POS_PITCH:
                return "pitch";
            case ACTION_POS_YAW:
                return "yaw";
            default:
                return "unknown";
        }
    }
}
