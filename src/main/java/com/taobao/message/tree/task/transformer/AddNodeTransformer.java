/*
 * Turns each package holding one new content node into a package holding one change record. The
 * node is inserted into the tree named by the package's task, and the tree is stretched so the
 * node can be hung under a parent. Values along the node's path are then recomputed, and the path
 * is split into the new node and the other nodes that changed. The tree comes from the TreeManager
 * registered under this object's identifier, and a missing tree fails the stream with
 * NotFindTreeException.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeExtendQuery;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.TreeStretch;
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

public class AddNodeTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<List<NodeChanged>>> {

    public AddNodeTransformer(String identifier){
        super(identifier);
    }

    /**
     * Static, so it is shared by every instance. When true, the stretch candidates are listed
     * after prepareStretch runs; when false, they are listed before it.
     */
    public static boolean sBugfix = true;
    @Override
    public ObservableSource<DataPackage<List<NodeChanged>>> apply(Observable<DataPackage<ContentNode>> upstream) {
        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<List<NodeChanged>>>() {
            @Override
            public DataPackage<List<NodeChanged>> apply(DataPackage<ContentNode> dataPackage) throws Exception {
                String treeId = dataPackage.getTask().getData().getTreeId();
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                if (tree == null){
                    throw new NotFindTreeException("not find tree: "+treeId);
                }
                ContentNode contentNode = dataPackage.getData();
                String nodeKey = contentNode.getNodeId();
                // The node is added before the stretch and getPathNodeList calls, which look it up
                // by its id.
                tree.addNode(Collections.singletonList(contentNode));
                List<ContentNode> oldNodeList = new ArrayList<>();
                List<ContentNode> newNodeList = new ArrayList<>();
                NodeChanged nodeChanged = new NodeChanged();
                //stretch parent
                TreeExtendQuery treeExtendQuery = ModuleManager.getInstance().get(TreeExtendQuery.class, getIdentifier());
                List<ContentNode> contentNodeList = null;
                if (!sBugfix){
                    contentNodeList = treeExtendQuery.listStretchOrderByPriority(tree, 1);
                }
                TreeStretch treeStretch = new TreeStretch();
                treeStretch.prepareStretch(tree, null, getIdentifier());
                // The new contentNode is offered to the candidate parents returned by
                // listStretchOrderByPriority(tree, 1).
                treeStretch.stretch(tree, sBugfix?treeExtendQuery.listStretchOrderByPriority(tree, 1):contentNodeList,contentNode, getIdentifier());
                List<ContentNode> pathNodeList = tree.getPathNodeList(nodeKey);
                // The hide map is built from the path before fillAndComputeAll, so processChanged
                // receives the visibility recorded before the recompute.
                Map<String, Boolean> nodeViewMap = ContentNodeUtil.buildHideMap(pathNodeList);

                Computer computer = new Computer(getIdentifier());
                computer.fillAndComputeAll(tree, pathNodeList);
                // A Computer is created for each package and destroyed right after its single use.
                computer.destory();

                // Nodes are matched by id: the added node goes to the new list, and every other
                // node on its path goes to the changed list.
                for (ContentNode node:pathNodeList) {
                    if (!node.getNodeId().equals(nodeKey)){
                        oldNodeList.add(node);
                    }else{
                        newNodeList.add(node);
                    }
                }
                nodeChanged.setPath(pathNodeList);
                nodeChanged.setNewNodeList(newNodeList);
                nodeChanged.setChangedNodeList(oldNodeList);
                ContentNodeUtil.processChanged(nodeChanged, nodeViewMap);
                // The output keeps the input's namespace, task and context id, and always wraps
                // exactly one NodeChanged.
                DataPackage<List<NodeChanged>> nodeChangerdPackage = new DataPackage<>(dataPackage.getNamespace(), dataPackage.getTask(), dataPackage.getContextId(), Collections.singletonList(nodeChanged));
                return nodeChangerdPackage;
            }
        });
    }
}
