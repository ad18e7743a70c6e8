package com.taobao.android.behavix.status;

/**
 * Process-wide state of the behaviour kit: the signed-in user.
 */
public class GlobalBehaviX {
    public static String userId = "";
}
