/*
 * Initializes a tree for each InitData package and announces it. It asks the identifier's
 * TreeManager to initialize the tree, stretches it in fast or full mode, and stores computed
 * values on every node from getLevelAllNode. It then builds a forced STRUCT_CHANGED event holding
 * all those nodes and no path. That event goes through EventViewMapBuildTransformer before being
 * posted to TreeEventManager, and the stream emits true for each input that succeeds. Each step's
 * elapsed time is logged in nanoseconds.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.TreeStretch;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.event.TreeEventEnum;
import com.taobao.message.tree.event.TreeEventManager;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.InitData;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class TreeInitTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<InitData>, Boolean> {
    private static final String TAG = "TreeInitTransformer";

    public TreeInitTransformer() {
    }

    public TreeInitTransformer(String identifier) {
        super(identifier);
    }


    @Override
    public Observable<Boolean> apply(Observable<DataPackage<InitData>> upstream) {
        return upstream.map(new Function<DataPackage<InitData>, TreeEvent>() {
            @Override
            public TreeEvent apply(DataPackage<InitData> data) throws Exception {
                // Each step has its own start mark, so every logged duration covers only that
                // step, in nanoseconds from System.nanoTime.
                long startTime = System.nanoTime();
                InitData initData = data.getData();
                String treeId = initData.getTreeId();
                MessageLog.e(TAG, "TreeInit start. treeId: "+treeId);
                TreeManager treeManager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                // Initialization must come before getTree. If the tree is still absent afterwards,
                // the stream fails with NotFindTreeException.
                treeManager.initTree(initData.getTreeId());
                MessageLog.e(TAG,"initTree step: "+(System.nanoTime()-startTime)+"treeId: "+treeId);
                long startTime2 = System.nanoTime();
                Tree tree = treeManager.getTree(initData.getTreeId());
                if(tree == null){
                    throw new NotFindTreeException("not find tree: "+treeId);
                }
                // The fast-mode flag is read for every item, so changing it affects the next
                // initialization.
                if(ModuleEntry.getFastMode()){
                    new TreeStretch().fastInitStretch(tree,getIdentifier());
                }else {
                    new TreeStretch().initStretch(tree, getIdentifier());
                }
                MessageLog.e(TAG,"initStretch step: "+(System.nanoTime()-startTime2)+"treeId: "+treeId);
                long startTime3 = System.nanoTime();
                // This may be null. In that case nothing is computed, the event carries a null
                // node list, and the log reports size 0.
                List<ContentNode> allNode = tree.getLevelAllNode();
                Computer computer = new Computer(getIdentifier());
                if(allNode != null){
                    // store every non-null computed value on its node
                    for(ContentNode contentNode:allNode){
                        // One Computer serves every node in this pass. Results are merged into the
                        // node's existing computed map, so {"a": 3, "b": null} stores only "a" = 3
                        // and leaves any earlier "b" in place.
                        Map<String,Object> resultValues = computer.computeAll(tree, contentNode, null);
                        if(resultValues != null) {
                            for (Map.Entry<String, Object> entry : resultValues.entrySet()) {
                                if(entry.getKey() != null && entry.getValue() != null) {
                                    contentNode.getComputedMap().put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    }
                }
                // Released once, after all nodes have been computed.
                computer.destory();
                TreeEvent treeEvent = new TreeEvent();
                treeEvent.setForce(true);
                treeEvent.setNodeList(allNode);
                treeEvent.setPath(null);
                treeEvent.setTreeId(initData.getTreeId());
                treeEvent.setType(TreeEventEnum.STRUCT_CHANGED);
                MessageLog.e(TAG,"TreeInit success: "+(System.nanoTime()-startTime3)+"treeId: "+treeId + " result nodeListSize: "+(allNode == null ? 0 : allNode.size()));
                // The tree is dumped only when module debugging is on, after the event is built.
                if(Developer.isModuleDebug()){
                    Developer.dumpTree(tree);
                }
                return treeEvent;
            }
        }).compose(new EventViewMapBuildTransformer()).map(new Function<TreeEvent, Boolean>() {
            @Override
            public Boolean apply(TreeEvent treeEvent) throws Exception {
                // Every item that reaches this stage yields true. Any failure in an earlier stage
                // arrives downstream as a stream error instead.
                TreeEventManager eventManager = ModuleManager.getInstance().get(TreeEventManager.class, getIdentifier());
                eventManager.post(treeEvent);
                return true;
            }
        });
    }
}
