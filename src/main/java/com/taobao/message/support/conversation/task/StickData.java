/*
 * Carries a stick request whose flag is fixed at construction, with the code and user id passed to
 * the base class.
 */
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class StickData extends BaseTreeData {

    private boolean isStick;

    public StickData(String code, String userId, boolean isStick) {
        super(code, userId);
        this.isStick = isStick;
    }

    public boolean isStick() {
        return isStick;
    }
}
