/*
 * Turns each task package into one NodeChanged describing the removal of the task's target node
 * from its tree. It finds the tree through the TreeManager registered for this object's
 * identifier, and it records the target's path node list and that path's hide state before
 * removing anything. After the removal it recomputes values along the recorded path. It then
 * splits the path into the removed target and the remaining nodes, which count as changed.
 * ContentNodeUtil.processChanged reconciles the result against the earlier hide map, and the
 * output keeps the input's namespace, task and context id.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.task.transformer.model.NodeChanged;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RemoveNodeTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<String>, DataPackage<List<NodeChanged>>> {

    public RemoveNodeTransformer(String accountId) {
        super(accountId);
    }

    @Override
    public ObservableSource<DataPackage<List<NodeChanged>>> apply(Observable<DataPackage<String>> upstream) {
        return upstream.map(new Function<DataPackage<String>, DataPackage<List<NodeChanged>>>() {
            @Override
            public DataPackage<List<NodeChanged>> apply(DataPackage<String> dataPackage) throws Exception {
                BaseTreeData data = dataPackage.getTask().getData();
                String treeId = data.getTreeId();
                // A missing tree fails the stream with NotFindTreeException rather than emitting
                // an empty change.
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                if(tree == null){
                    throw new NotFindTreeException("not find tree: "+treeId);
                }
                // Read before removeNode, so the list reflects the tree as it was, including the
                // target that the loop below puts in the remove list.
                List<ContentNode> path = tree.getPathNodeList(data.getTargetNodeId());
                // Snapshot of hide state taken before removal and recomputation, so processChanged
                // can compare the new state against this earlier one.
                Map<String,Boolean> hideMap = ContentNodeUtil.buildHideMap(path);
                tree.removeNode(Collections.singletonList(data.getTargetNodeId()));
                Computer computer = new Computer(getIdentifier());
                // 第一层计算，先把需要改变的点计算了。
                computer.fillAndComputeAll(tree, path);
                // A fresh Computer is created for each item and released right after its single
                // pass.
                computer.destory();
                List<ContentNode> toRemovePath = new ArrayList<>();
                List<ContentNode> toChangePath = new ArrayList<>();
                // Split by node id, so any path entry whose id equals the target goes to the
                // remove list. For example, path [A, B, T] with target T gives changed [A, B] and
                // removed [T].
                for(ContentNode nodex: path){
                    if(!nodex.getNodeId().equals(data.getTargetNodeId())){
                        toChangePath.add(nodex);
                    }else{
                        toRemovePath.add(nodex);
                    }
                }

                NodeChanged nodeChanged = new NodeChanged();
                nodeChanged.setRemoveNodeList(toRemovePath);
                nodeChanged.setChangedNodeList(toChangePath);
                nodeChanged.setPath(path);
                ContentNodeUtil.processChanged(nodeChanged,hideMap);
                // Wrapped as a one-element list, because downstream stages consume
                // List<NodeChanged>.
                DataPackage<List<NodeChanged>> dataPackage1 = new DataPackage<>(dataPackage.getNamespace(), dataPackage.getTask(), dataPackage.getContextId(), Collections.singletonList(nodeChanged)) ;
                return dataPackage1;
            }
        });
    }
}
