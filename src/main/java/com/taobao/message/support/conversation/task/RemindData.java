/*
 * Carries a remind setting as an int fixed at construction, with the code and user id passed to
 * the base class.
 */
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class RemindData extends BaseTreeData {

    private int remindType;

    public RemindData(String code, String userId, int remindType) {
        super(code, userId);
        this.remindType = remindType;
    }

    public int getRemindType() {
        return remindType;
    }
}
