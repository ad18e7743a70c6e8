/*
 * Base for one sync task. Subclasses implement execute, which receives a TaskContext for reporting
 * the result, and the base holds the task's namespace, account, sync data type, BizModel list and
 * call context as public fields with accessors. getMaxSyncId and getSyncIds derive their values by
 * walking bizModels and reading each model's sync id, and getUserId renders accountId as text. A
 * non-null static $ipChange takes over every non-abstract method, receiving a signature string and
 * the arguments and supplying the return value.
 */
package com.taobao.message.sync_sdk.executor.inter;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.sync_sdk.common.TaskContext;
import com.taobao.message.sync_sdk.executor.BizModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Task基类，每次同步任务对应一个Task
 */
public abstract class BaseTask {


    public transient static volatile IpChange $ipChange;

    /**
     * These fields are public as well as having setters, so direct assignment skips the $ipChange
     * hook that the setters consult.
     */
    public int namespace;

    public String accountId;

    public int accountType;

    public String syncDataType;

    /**
     * May be null, in which case getMaxSyncId returns -1 and getSyncIds returns null, so callers
     * must handle the two results differently.
     */
    public List<BizModel> bizModels;

    public Map<String, Object> callContext;

    /**
     * 统一执行任务的方法
     *
     * @param taskContext 本次任务执行结果上下文，执行结果反馈使用
     * @param callContext 回调参数
     */
    public abstract void execute(TaskContext taskContext, Map<String, Object> callContext);

    public int getNamespace() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getNamespace.()I", new Object[]{this})).intValue();
        }
        return namespace;
    }

    public void setNamespace(int namespace) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setNamespace.(I)V", new Object[]{this, new Integer(namespace)});
            return;
        }
        this.namespace = namespace;
    }

    public String getAccountId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getAccountId.()Ljava/lang/String;", new Object[]{this});
        }
        return accountId;
    }

    public void setAccountId(String accountId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setAccountId.(Ljava/lang/String;)V", new Object[]{this, accountId});
            return;
        }
        this.accountId = accountId;
    }

    public int getAccountType() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getAccountType.()I", new Object[]{this})).intValue();
        }
        return accountType;
    }

    public void setAccountType(int accountType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setAccountType.(I)V", new Object[]{this, new Integer(accountType)});
            return;
        }
        this.accountType = accountType;
    }

    public String getSyncDataType() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getSyncDataType.()Ljava/lang/String;", new Object[]{this});
        }
        return syncDataType;
    }

    public void setSyncDataType(String syncDataType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setSyncDataType.(Ljava/lang/String;)V", new Object[]{this, syncDataType});
            return;
        }
        this.syncDataType = syncDataType;
    }

    public List<BizModel> getBizModels() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (List<BizModel>) change.ipc$dispatch("getBizModels.()Ljava/util/List;", new Object[]{this});
        }
        return bizModels;
    }

    public void setBizModels(List<BizModel> bizModels) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBizModels.(Ljava/util/List;)V", new Object[]{this, bizModels});
            return;
        }
        this.bizModels = bizModels;
    }

    public Map<String, Object> getCallContext() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Map<String, Object>) change.ipc$dispatch("getCallContext.()Ljava/util/Map;", new Object[]{this});
        }
        return callContext;
    }

    public void setCallContext(Map<String, Object> callContext) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setCallContext.(Ljava/util/Map;)V", new Object[]{this, callContext});
            return;
        }
        this.callContext = callContext;
    }

    public long getMaxSyncId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getMaxSyncId.()J", new Object[]{this})).longValue();
        }
        // A null list and an empty list share the -1 result, which is also the value the search
        // below starts from.
        if (bizModels == null || bizModels.isEmpty()) {
            return -1;
        } else {
            // For ids 5, 12 and 7 the loop keeps 5, then 12, and returns 12; a list whose ids are
            // all -1 or lower also returns -1, the same as an empty list.
            long maxSyncId = -1;
            // A null element in the list throws NullPointerException when its sync id is read.
            for (BizModel bizModel : bizModels) {
                if (bizModel.getSyncId() > maxSyncId) {
                    maxSyncId = bizModel.getSyncId();
                }
            }
            return maxSyncId;
        }
    }

    public List<Long> getSyncIds() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (List<Long>) change.ipc$dispatch("getSyncIds.()Ljava/util/List;", new Object[]{this});
        }
        // Unlike getMaxSyncId, a null list yields null rather than a marker value, while an empty
        // list yields an empty ArrayList.
        if (bizModels == null) {
            return null;
        }
        // A new list is built on each call, in the same order as bizModels and keeping duplicate
        // ids, so changing it leaves the models untouched.
        List<Long> ids = new ArrayList<>();
        for (BizModel bizModel : bizModels) {
            ids.add(bizModel.getSyncId());
        }
        return ids;
    }

    public String getUserId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
        }
        // String.valueOf on a null accountId gives the text "null", not a null reference.
        return String.valueOf(accountId);
    }
}
