/*
 * Posts tree events for each package of NodeChanged entries and passes the package on unchanged.
 * For every non-null entry it posts one STRUCT_CHANGED event to the TreeEventManager of this
 * object's identifier. That event's node list merges the entry's new, removed and changed nodes
 * and carries the entry's path, and the tree id comes from the task's data. Posting happens inside
 * map, before the item is emitted downstream.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.event.TreeEventEnum;
import com.taobao.message.tree.event.TreeEventManager;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.transformer.model.NodeChanged;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class TreeEventPostTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<List<NodeChanged>>,DataPackage<List<NodeChanged>>> {

    public TreeEventPostTransformer(String accountId) {
        super(accountId);
    }

    @Override
    public Observable<DataPackage<List<NodeChanged>>> apply(Observable<DataPackage<List<NodeChanged>>> upstream) {
        return upstream.map(new Function<DataPackage<List<NodeChanged>>, DataPackage<List<NodeChanged>>>() {
            @Override
            public DataPackage<List<NodeChanged>> apply(DataPackage<List<NodeChanged>> doPack) throws Exception {
                // A package with null data posts nothing but is still returned.
                if(doPack.getData() != null){
                    BaseTreeData data = doPack.getTask().getData();
                    for(NodeChanged nodeChanged:doPack.getData()) {
                        // The manager is looked up for each entry. If none is registered, entries
                        // are skipped silently rather than failing the stream.
                        TreeEventManager eventManager = ModuleManager.getInstance().get(TreeEventManager.class, getIdentifier());
                        if (nodeChanged != null && eventManager != null) {
                            postStructChangedEvent(data.getTreeId(),nodeChanged,eventManager);
                        }
                    }
                }
                return doPack;
            }
        });
    }

    /**
     * Merge order is new, then removed, then changed. For example, new [N1], removed [R1] and
     * changed [A, B] give [N1, R1, A, B]. Null lists are skipped, so an entry whose lists are all
     * null still posts an event with an empty list.
     */
    public void postStructChangedEvent(String treeId, NodeChanged nodeChanged, TreeEventManager eventManager){
        List<ContentNode> event = new ArrayList<>();
        if(nodeChanged.getNewNodeList() != null){
            event.addAll(nodeChanged.getNewNodeList());
        }
        if(nodeChanged.getRemoveNodeList() != null){
            event.addAll(nodeChanged.getRemoveNodeList());
        }
        if(nodeChanged.getChangedNodeList() != null){
            event.addAll(nodeChanged.getChangedNodeList());
        }
        eventManager.post(new TreeEvent(treeId, TreeEventEnum.STRUCT_CHANGED, event, nodeChanged.getPath()));
    }

    /**
     * Unlike the struct event, this posts NODE_CHANGED only when the changed list is non-null and
     * non-empty.
     */
    private void postChangedEvent(String treeId, NodeChanged nodeChanged, TreeEventManager eventManager){
        if (nodeChanged.getChangedNodeList() != null && !nodeChanged.getChangedNodeList().isEmpty()) {
            eventManager.post(new TreeEvent(treeId, TreeEventEnum.NODE_CHANGED, nodeChanged.getChangedNodeList(), nodeChanged.getPath()));
        }
    }

    /**
     * Posts NODE_ADD only when the new node list is non-null and non-empty.
     */
    private void postNewEvent(String treeId, NodeChanged nodeChanged, TreeEventManager eventManager){
        if (nodeChanged.getNewNodeList() != null && !nodeChanged.getNewNodeList().isEmpty()) {
            eventManager.post(new TreeEvent(treeId, TreeEventEnum.NODE_ADD, nodeChanged.getNewNodeList(), nodeChanged.getPath()));
        }
    }

    /**
     * Posts NODE_REMOVE only when the remove list is non-null and non-empty.
     */
    private void postRemoveEvent(String treeId, NodeChanged nodeChanged, TreeEventManager eventManager){
        if (nodeChanged.getRemoveNodeList() != null && !nodeChanged.getRemoveNodeList().isEmpty()) {
            eventManager.post(new TreeEvent(treeId, TreeEventEnum.NODE_REMOVE, nodeChanged.getRemoveNodeList(), nodeChanged.getPath()));
        }
    }
}
