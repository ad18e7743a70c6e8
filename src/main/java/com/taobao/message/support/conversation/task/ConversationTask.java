/*
 * Holds the integer codes that name conversation operations; the first six run consecutively from
 * 10001, while the stash code sits apart at 19001.
 */
package com.taobao.message.support.conversation.task;

public class ConversationTask {
    /**
     * 对话操作
     */
    public static final int TASK_READ = 10001;
    public static final int TASK_REMOVE = 10002;
    public static final int TASK_TRY_RECODE_TIME = 10003;
    public static final int TASK_STICK = 10004;
    public static final int TASK_FOLLOW = 10005;
    public static final int TASK_REMIND = 10006;
    public static final int TASK_STASH = 19001;
}
