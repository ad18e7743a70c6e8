/*
 * Tracks one search task by an int id, a search key string and a condition string, plus a running
 * flag. A new task reports running until setStatus(false) is called. Setting the flag back to true
 * is also allowed, because it is a plain boolean with no state checks. Accessors follow the same
 * $ipChange dispatch as the other models.
 */
package com.taobao.message.search.engine.module;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 搜索任务
 */
public class SearchTaskInfo {
    /**
     * 热修复分发入口，非空时方法调用转交给它
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Starts at 0 when never set; nothing in this class assigns or checks ids, so keeping them
     * unique is up to the caller.
     */
    private int taskId;
    private String searchKey;
    private String searchCondition;
    /**
     * The field name differs from its setter: setStatus writes it and isRunning reads it, and both
     * dispatch keys use those method names.
     */
    private boolean isRunning = true;

    public int getTaskId() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getTaskId.()I", new Object[]{this})).intValue();
        }
        return taskId;
    }

    public void setTaskId(int taskId) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setTaskId.(I)V", new Object[]{this, Integer.valueOf(taskId)});
            return;
        }
        this.taskId = taskId;
    }

    public String getSearchKey() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getSearchKey.()Ljava/lang/String;", new Object[]{this});
        }
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setSearchKey.(Ljava/lang/String;)V", new Object[]{this, searchKey});
            return;
        }
        this.searchKey = searchKey;
    }

    public String getSearchCondition() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getSearchCondition.()Ljava/lang/String;", new Object[]{this});
        }
        return searchCondition;
    }

    public void setSearchCondition(String searchCondition) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setSearchCondition.(Ljava/lang/String;)V", new Object[]{this, searchCondition});
            return;
        }
        this.searchCondition = searchCondition;
    }

    public void setStatus(boolean isRunning) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setStatus.(Z)V", new Object[]{this, Boolean.valueOf(isRunning)});
            return;
        }
        this.isRunning = isRunning;
    }

    public boolean isRunning() {
        IpChange change = $ipChange;
        if (change != null) {
            // The dispatch result is cast straight to Boolean and unboxed, unlike the numeric
            // getters, which go through Number.
            return (Boolean) change.ipc$dispatch("isRunning.()Z", new Object[]{this});
        }
        return this.isRunning;
    }
}
