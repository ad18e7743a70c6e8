/*
 * Resolves each task's target node from its tree and emits it as a DataPackage<ContentNode>, built
 * from the incoming package plus the node. The tree comes from the TreeManager registered for this
 * object's identifier. A missing tree fails the stream with NotFindTreeException.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class Task2NodeTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<Task>, DataPackage<ContentNode>> {


    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<Task>> upstream) {
        return upstream.map(new Function<DataPackage<Task>, DataPackage<ContentNode>>() {
            @Override
            public DataPackage<ContentNode> apply(DataPackage<Task> taskDataPackage) throws Exception {
                Task task = taskDataPackage.getTask();
                String nodeId = task.getData().getTargetNodeId();
                String treeId = task.getData().getTreeId();
                // getIdentifier comes from BaseMutilUserObject. This class declares no constructor
                // that takes an identifier, so the base class's default decides which account's
                // manager is used.
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                if(tree == null){
                    throw new NotFindTreeException("not find tree: "+treeId);
                }
                // The looked-up node is not checked here, so a node missing from the tree reaches
                // downstream as whatever getNode returned.
                ContentNode contentNode = tree.getNode(nodeId);
                return new DataPackage<>(taskDataPackage,contentNode);
            }
        });
    }
}
