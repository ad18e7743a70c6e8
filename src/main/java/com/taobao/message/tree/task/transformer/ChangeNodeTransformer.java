/*
 * Applies an update to one existing tree node and reports the resulting path changes. The target
 * id comes from the task data, and when the package carries data, that object replaces the node's
 * object. If moves are supported and the node is dynamic, prioritized candidate parents are
 * checked. When the first accepting candidate differs from the current parent, the node is
 * stretched under it, giving one or two NodeChanged records: one removing it from the old path and
 * one adding it to the new. Otherwise a single record marks every node on its path as changed.
 */
package com.taobao.message.tree.task.transformer;

import androidx.annotation.Nullable;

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

public class ChangeNodeTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<Object>, DataPackage<List<NodeChanged>>> {

    /**
     * Created once per transformer and reused for every package, so prepareStretch, check and
     * stretch calls from all packages share this one instance.
     */
    public TreeStretch mTreeStretch;
    /**
     * When false, dynamic nodes are never repositioned and every package takes the in-place update
     * path.
     */
    public boolean isSupportMove = true;
    /**
     * Defaults to supporting moves.
     */
    public ChangeNodeTransformer(String identifier){this(true, identifier);}
    public ChangeNodeTransformer(boolean isSupportMove, String identifier) {
        super(identifier);
        this.isSupportMove = isSupportMove;
        mTreeStretch = new TreeStretch();
    }

    @Override
    public ObservableSource<DataPackage<List<NodeChanged>>> apply(Observable<DataPackage<Object>> upstream) {
        return upstream.map(new Function<DataPackage<Object>, DataPackage<List<NodeChanged>>>() {
            @Override
            public DataPackage<List<NodeChanged>> apply(DataPackage<Object> dataPackage) throws Exception {
                BaseTreeData changeTargetInfo = dataPackage.getTask().getData();
                String treeId = changeTargetInfo.getTreeId();
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                if (tree == null){
                    throw new NotFindTreeException("not find tree: "+treeId);
                }
                String nodeKey = changeTargetInfo.getTargetNodeId();
                // With null data the node's object is left as is, but the path is still recomputed
                // and reported.
                if (dataPackage.getData() != null)
                tree.updateObjectNode(Collections.singletonList(nodeKey), Collections.singletonList(dataPackage.getData()));
                boolean isMove = false;
                if (isSupportMove){
                    TreeExtendQuery treeExtendQuery = ModuleManager.getInstance().get(TreeExtendQuery.class, getIdentifier());
                    ContentNode changeNode = tree.getNode(nodeKey);
                    if (ContentNodeUtil.isDynamic(changeNode)){ //动态模板节点支持移动
                        if (changeNode != null && changeNode.getParentId() != null)
                             tree.getNode(changeNode.getParentId());
                        // Prepares the shared mTreeStretch before the candidate scan below calls
                        // check on it.
                        mTreeStretch.prepareStretch(tree, null, getIdentifier());
                        ContentNode newParent = null;
                        // Candidates arrive in priority order, and the scan stops at the first
                        // node whose check accepts changeNode, so the highest-priority accepting
                        // parent wins. A null list leaves newParent null.
                        List<ContentNode> contentNodeList = treeExtendQuery.listStretchOrderByPriority(tree, 0);
                        if (contentNodeList != null){
                            for (ContentNode node :
                                    contentNodeList) {
                                if (mTreeStretch.check(tree, node, changeNode, getIdentifier())){
                                    newParent = node;
                                    break;
                                }
                            }
                        }
                        // Either key may be null, for a node without a parent or when no candidate
                        // accepts the node.
                        String parentNodeKey = changeNode==null?null:changeNode.getParentId();
                        String newParentNodeKey = newParent==null?null:newParent.getNodeId();
                        // checkEquals treats two nulls as equal, so a parentless node with no
                        // accepting candidate is not moved. For example, old parent A with
                        // candidate B counts as a move, while A with A does not.
                        if (!checkEquals(parentNodeKey, newParentNodeKey)){
                            // Read before stretch re-parents the node, so this list still
                            // describes its old position.
                            List<ContentNode> oldNodeList = tree.getPathNodeList(changeNode.getNodeId());
                            if (newParent != null) {
                                // With no accepting candidate the node is not stretched anywhere,
                                // and only the old-path record is produced.
                                mTreeStretch.stretch(tree, Collections.singletonList(newParent), changeNode, getIdentifier());
                            }
                            // One Computer serves both recomputations and is destroyed once after
                            // them.
                            Computer computer = new Computer(getIdentifier());
                            List<NodeChanged> nodeChangedList = new ArrayList<>();
                            if (parentNodeKey != null){
                                //如果原来有父节点才需要重新计算
                                Map<String, Boolean> oldViewMap = ContentNodeUtil.buildHideMap(oldNodeList);
                                // oldViewMap is taken just before this recompute, so
                                // processChanged gets the earlier visibility of the old path.
                                computer.fillAndComputeAll(tree, oldNodeList);
                                NodeChanged oldNodeChanged = new NodeChanged();
                                List<ContentNode> changedList = new ArrayList<>();
                                List<ContentNode> removedList = new ArrayList<>();
                                oldNodeChanged.setPath(oldNodeList);
                                // On the old path, the moved node is reported as removed and the
                                // other path nodes as changed.
                                for (ContentNode node: oldNodeList) {
                                    if (!node.getNodeId().equals(nodeKey)){
                                        changedList.add(node);
                                    }else{
                                        removedList.add(node);
                                    }
                                }
                                oldNodeChanged.setChangedNodeList(changedList);
                                oldNodeChanged.setRemoveNodeList(removedList);
                                ContentNodeUtil.processChanged(oldNodeChanged, oldViewMap);
                                nodeChangedList.add(oldNodeChanged);
                            }

                            if (newParentNodeKey != null){
                                // Read after stretch, so this is the node's path under its new
                                // parent.
                                List<ContentNode> newNodeList = tree.getPathNodeList(nodeKey);
                                Map<String, Boolean> nodeViewMap = ContentNodeUtil.buildHideMap(newNodeList);
                                computer.fillAndComputeAll(tree, newNodeList);
                                NodeChanged newNodeChanged = new NodeChanged();
                                List<ContentNode> changedList = new ArrayList<>();
                                List<ContentNode> addedList = new ArrayList<>();
                                // On the new path, the node itself is reported as new and the rest
                                // as changed.
                                for (ContentNode node: newNodeList) {
                                    if (!node.getNodeId().equals(nodeKey)){
                                        changedList.add(node);
                                    }else{
                                        addedList.add(node);
                                    }
                                }
                                newNodeChanged.setPath(newNodeList);
                                newNodeChanged.setNewNodeList(addedList);
                                newNodeChanged.setChangedNodeList(changedList);
                                ContentNodeUtil.processChanged(newNodeChanged, nodeViewMap);
                                nodeChangedList.add(newNodeChanged);
                            }

                            computer.destory();
                            isMove = true;
                            // Returns early with one or two records: the old-path record first
                            // when present, then the new-path one.
                            return new DataPackage<>(dataPackage.getNamespace(), dataPackage.getTask(), dataPackage.getContextId(), nodeChangedList);
                        }
                    }
                }
                // Reached when moves are off, when the node is not dynamic, or when its parent
                // stays the same.
                if (!isMove){
                    List<ContentNode> contentNodeList = tree.getPathNodeList(nodeKey);
                    Map<String, Boolean> nodeViewMap = ContentNodeUtil.buildHideMap(contentNodeList);
                    Computer computer = new Computer(getIdentifier());
                    computer.fillAndComputeAll(tree, contentNodeList);
                    computer.destory();
                    NodeChanged nodeChanged = new NodeChanged();
                    List<ContentNode> changedList = new ArrayList<>();
                    // Every path node, the target included, counts as changed, and no new or
                    // removed lists are set.
                    changedList.addAll(contentNodeList);
                    nodeChanged.setPath(contentNodeList);
                    nodeChanged.setChangedNodeList(changedList);
                    ContentNodeUtil.processChanged(nodeChanged, nodeViewMap);
                    List<NodeChanged> nodeChangedList = Collections.singletonList(nodeChanged);
                    DataPackage<List<NodeChanged>> nodeChangerdPackage = new DataPackage<>(dataPackage.getNamespace(), dataPackage.getTask(), dataPackage.getContextId(), nodeChangedList);
                    return nodeChangerdPackage;
                }
                return null;
            }
        });
    }

    /**
     * Null-tolerant string equality: true for two nulls or two equal strings, and false when only
     * one side is null.
     */
    public boolean checkEquals(@Nullable String left, @Nullable String right) {
        return (left == right) || (left != null && left.equals(right));
    }
}
