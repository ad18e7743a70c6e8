/*
 * Pushes conversation additions, changes and removals into the dynamic-data tree for this object's
 * identifier, tagging every node with one type fixed at construction. It keeps no copy of the
 * conversations. Add and change calls drop status-1 entries, then either rebuild the tree in one
 * asynchronous refresh, when SQL is available and the kept batch reaches refreshSize, or send an
 * incremental change. Removal calls only forward conversation codes.
 */
package com.taobao.message.support.conversation;

import android.annotation.SuppressLint;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TreeConversationNodeHelper extends BaseMutilUserObject {


    public static String TAG = "TreeConversationNodeHelper";
    /**
     * Static and separate from OptNewTreeConversationNodeHelper's threshold, so setRefreshSize
     * here affects only instances of this class, all of them at once.
     */
    private static int refreshSize = 100;
    /**
     * Suffix for the type of every node built here, also shown in log lines. It is not read from
     * the conversation, so all conversations passed to one instance share it.
     */
    public String mType;

    public static void setRefreshSize(int size) {
        refreshSize = size;
    }

    public TreeConversationNodeHelper(String identifier, String type) {
        super(identifier);
        mType = type;
    }

    @SuppressLint("CheckResult")
    public void notifyAdd(List<Conversation> newData) {

        List<DynamicData> data = new ArrayList<>();
        if (newData != null) {
            for (Conversation each : newData) {
                // skip conversations with status 1
                if (each.getStatus() == 1) {
                    continue;
                }
                data.add(convert(each));
            }

            // Counts only conversations kept after the status filter: with the default 100, 100
            // kept items trigger a full refresh and 99 go incrementally.
            if (ModuleEntry.isSQLAvailable() && data.size() >= refreshSize) {
                // The subscription's Disposable is discarded, which is why CheckResult is
                // suppressed; success and error are only logged with mType.
                TreeOpFacade.identifier(getIdentifier()).refreshTreeWithDynamicData(data).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        MessageLog.e(TAG, "notifyAdd refreshTreeWithDynamicData " + aBoolean + " type: " + mType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, "notifyAdd refreshTreeWithDynamicData error. throwable: " + throwable.toString() + " type: " + mType);
                    }
                });
            } else {
                TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataChanged(data);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void notifyChanged(List<Conversation> newData) {
        List<DynamicData> data = new ArrayList<>();
        if (newData != null) {
            for (Conversation each : newData) {
                if (each.getStatus() == 1) {
                    continue;
                }
                // Builds the same node convert would, since getUniqueKey returns the conversation
                // code.
                data.add(new DynamicData(each.getConversationCode(), getType(), each));
            }

            if (ModuleEntry.isSQLAvailable() && data.size() >= refreshSize) {
                TreeOpFacade.identifier(getIdentifier()).refreshTreeWithDynamicData(data).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        MessageLog.e(TAG, "notifyChanged refreshTreeWithDynamicData " + aBoolean + " type: " + mType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, "notifyChanged refreshTreeWithDynamicData error. throwable: " + throwable.toString() + " type: " + mType);
                    }
                });
            } else {
                TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataChanged(data);
            }
        }
    }


    /**
     * No status filter here, so every listed code is removed, status 1 ones included; a null list
     * does nothing.
     */
    public void notifyRemoved(List<Conversation> newData) {
        List<String> data = new ArrayList<>();
        if (newData != null) {
            for (Conversation each : newData) {
                data.add(each.getConversationCode());
            }
            TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataRemoved(data);
        }
    }

    public DynamicData convert(Conversation conversation) {
        return new DynamicData(getUniqueKey(conversation), getType(), conversation);
    }


    /**
     * Forwards the caller's codes directly; unlike notifyRemoved there is no null check and no
     * filtering.
     */
    public void notifyRemovedByCode(List<String> newData) {
        TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataRemoved(newData);
    }

    /**
     * With mType X every node type is conv-X, the same format OptNewTreeConversationNodeHelper
     * builds from each conversation's channel type.
     */
    private String getType() {
        return "conv-" + mType;
    }

    public String getUniqueKey(Conversation conversation) {
        return conversation.getConversationCode();
    }
}
