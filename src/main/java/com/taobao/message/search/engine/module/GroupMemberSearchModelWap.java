/*
 * Pairs a GroupFts with a list of its matching GroupMemberFts results as one Serializable value.
 * Neither field is created on demand, so both stay null until set. Each accessor defers to the
 * $ipChange hook when that is set.
 */
package com.taobao.message.search.engine.module;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class GroupMemberSearchModelWap implements Serializable {
    public static transient volatile IpChange $ipChange;

    public GroupFts getGroupFts() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (GroupFts) change.ipc$dispatch("getGroupFts.()Lcom/taobao/message/search/engine/module/GroupFts;",
                    new Object[]{this});
        }
        return groupFts;
    }

    public void setGroupFts(GroupFts groupFts) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setGroupFts.(Lcom/taobao/message/search/engine/module/GroupFts;)V",
                    new Object[]{this, groupFts});
            return;
        }
        this.groupFts = groupFts;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this wrapper's
     * contents.
     */
    public List<GroupMemberFts> getGroupMemberFtsList() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (List) change.ipc$dispatch("getGroupMemberFtsList.()Ljava/util/List;", new Object[]{this});
        }
        return groupMemberFtsList;
    }

    /**
     * Keeps the caller's list by reference; passing null makes getGroupMemberFtsList return null.
     */
    public void setGroupMemberFtsList(List<GroupMemberFts> groupMemberFtsList) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setGroupMemberFtsList.(Ljava/util/List;)V", new Object[]{this, groupMemberFtsList});
            return;
        }
        this.groupMemberFtsList = groupMemberFtsList;
    }

    private GroupFts groupFts;//群Model

    private List<GroupMemberFts> groupMemberFtsList;//群成员Model
}
