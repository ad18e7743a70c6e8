/*
 * Holds a process-wide merge switch, fixed at true, that conversation id conversion reads.
 */
package com.taobao.message.datasdk.facade.bc.splitflow;

public class YWConversationConfig {

    private static boolean isConversationMerged = true;

    public static boolean isConversationMerged() {
        return isConversationMerged;
    }
}
