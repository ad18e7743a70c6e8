/*
 * Lists the content children of one target node, looking through virtual nodes, as an RxJava map
 * stage. The tree is looked up by id through the TreeManager for this object's identifier, and a
 * missing tree errors the stream with NotFindTreeException. Trees that implement SQLSupport answer
 * with one recursive SQL query; other trees are walked in memory by process. The result goes out
 * in a new package with the incoming namespace, task and context id.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.sqltree.SQLSupport;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.ListData;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ValueUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ListTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ListData>, DataPackage<List<ContentNode>>>{

    public ListTransformer() {
        super();
    }

    public ListTransformer(String identifier) {
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<List<ContentNode>>> apply(Observable<DataPackage<ListData>> upstream) {
        return upstream.map(new Function<DataPackage<ListData>, DataPackage<List<ContentNode>>>() {
            @Override
            public DataPackage<List<ContentNode>> apply(DataPackage<ListData> listDataDataPackage) throws Exception {
                String treeId = listDataDataPackage.getData().getTreeId();
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                if(tree == null){
                    throw new NotFindTreeException("not find tree: " + treeId);
                }
                List<ContentNode> nodes = new ArrayList<>();
                if(tree instanceof SQLSupport) {
                    // Example of the quoting below: a target id of a'b is written into the query
                    // as 'a''b'.
                    String targetNodeId = listDataDataPackage.getData().getTargetNodeId();
                    // quotes are doubled so the id stays inside the SQL string literal
                    String quotedNodeId = targetNodeId == null ? null : targetNodeId.replace("'", "''");
                    // recursively descends through virtual nodes and returns only the non-virtual ones
                    String sql = "with recursive nodes as(" +
                            "   select * from nodeList where parentId = '" + quotedNodeId + "'" +
                            "   union all " +
                            "   select nodelist.* " +
                            "       from nodeList " +
                            "       join nodes on nodeList.parentId = nodes.nodeId " +
                            "       where getInteger(nodes.computedDataPtr, 'virtual', 0) == 1" +
                            ") select * from nodes where getInteger(nodes.computedDataPtr, 'virtual', 0) == 0 order by getInteger(dataPtr, 'sort.key', 0) DESC";
                    // Nodes whose computedDataPtr lacks 'virtual' count as non-virtual (default 0):
                    // they are returned, not descended into; results are ordered by 'sort.key'
                    // descending, with a missing key counting as 0.
                    List<ContentNode> _nodes = ((SQLSupport)tree).queryBySQL(sql,null);
                    nodes.addAll(_nodes);
                }else{
                    // The in-memory path differs from the SQL one: it skips children with no
                    // computed map, treats any virtual value above 0 as virtual, and applies no
                    // sort, so order follows getChildNodeList.
                    String nodeId = listDataDataPackage.getData().getTargetNodeId();
                    process(tree, nodeId, nodes);
                }

                return new DataPackage<List<ContentNode>>(listDataDataPackage.getNamespace(), listDataDataPackage.getTask(), listDataDataPackage.getContextId(), nodes);
            }
        });
    }

    // Collects the children of nodeId, descending into virtual nodes instead of adding them.
    public void process(Tree tree, String nodeId, List<ContentNode> nodes){
        // Each call handles one level; recursion goes as deep as virtual nodes are nested.
        List<ContentNode> treeNodeList = tree.getChildNodeList(nodeId);
        // A null child list ends this branch without adding anything.
        if(treeNodeList == null){
            return;
        }
        for(ContentNode contentNode : treeNodeList){
            // A node with no computed map is dropped outright: it is neither added nor descended
            // into.
            if(contentNode.getComputedMap() == null){
                continue;
            }
            // Example: virtual=2 makes the walk descend into the node's children, while virtual=0
            // or a missing key adds the node itself.
            if(ValueUtil.getInteger(contentNode.getComputedMap(), "virtual", 0) > 0){
                process(tree, contentNode.getNodeId(), nodes);
            }else{
                // Nodes are appended depth-first, so a virtual node's non-virtual descendants take
                // its place in the output order.
                nodes.add(contentNode);
            }
        }
    }
}
