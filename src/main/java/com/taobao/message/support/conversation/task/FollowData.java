/*
 * Carries a follow request whose flag is fixed at construction, with the code and user id passed
 * to the base class.
 */
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

public class FollowData extends BaseTreeData {

    private boolean isFollow;

    public FollowData(String code, String userId, boolean isFollow) {
        super(code, userId);
        this.isFollow = isFollow;
    }

    public boolean isFollow() {
        return isFollow;
    }
}
