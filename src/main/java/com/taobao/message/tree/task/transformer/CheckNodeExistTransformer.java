/*
 * Guards the add flow: each package holding a content node passes through unchanged only if the
 * tree named by its task exists and holds no node with the same id. A missing tree fails the
 * stream with NotFindTreeException. An id already in the tree fails it with NodeExistException,
 * which carries the existing node's unique key, so nothing downstream receives a duplicate.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.NodeIdAllocator;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.exception.NodeExistException;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class CheckNodeExistTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {
    public CheckNodeExistTransformer(String identifier) {
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {
        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<ContentNode>>() {
            @Override
            public DataPackage<ContentNode> apply(DataPackage<ContentNode> dataPackage) throws Exception {
                NodeIdAllocator nodeIdAllocator = ModuleManager.getInstance().get(NodeIdAllocator.class, getIdentifier());
                ContentNode contentNode = dataPackage.getData();
                BaseTreeData data = dataPackage.getTask().getData();
                String treeId = data.getTreeId();
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                if (tree == null){
                    throw new NotFindTreeException("not find tree: "+treeId);
                }
                // The package's data must be non-null, because its node id is read directly to
                // look the id up in the tree.
                ContentNode sourceNode = tree.getNode(dataPackage.getData().getNodeId());
                if (sourceNode != null){
                    throw new NodeExistException("[notifyDynamicDataAdd]nodeIdAllocator uniqueKey: "+ sourceNode.getUniqueKey());
                }
                // The same package instance is emitted, so downstream sees exactly the input data.
                return dataPackage;
            }
        });
    }
}
