/*
 * Carries a map of stash values, with the code and user id passed to the base class; the getter
 * returns the stored reference, so changes made to that map by the caller show through.
 */
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

import java.util.Map;

public class StashData extends BaseTreeData {

    private Map<String,Object> stashData;

    public StashData(String code, String userId, Map<String,Object> stashData) {
        super(code, userId);
        this.stashData=stashData;
    }

    public Map<String,Object> getStashData() {
        return stashData;
    }
}
