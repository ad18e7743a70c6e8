/*
 * Records when a folder was removed and can pass the removal on to every child of the target node.
 * For each package with data, apply first stores the computed var.lastTime in the folder's data
 * map as removeTime. This happens only when that time is positive and the node holds a Folder.
 * Then, on its own terms, if var.removeTransitive is positive, it looks up the tree by the task's
 * tree id. For each child of the target node it submits a task with code 10002 carrying a
 * RemoveNodeData. The incoming package is returned as the same object.
 */
package com.taobao.message.support.folder.transformer;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.folder.Folder;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.RemoveNodeData;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ValueUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

/**
 * The identifier passed in selects the TreeManager and the TreeOpFacade, so lookup and submission
 * use the same identifier.
 */
public class FolderRemoveTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {

    /**
     * When an IpChange object is installed here, apply forwards its call to it instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;

    public FolderRemoveTransformer(String identifier){
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {
        if(($ipChange != null) && ($ipChange instanceof IpChange)){
            return (ObservableSource<DataPackage<ContentNode>>)$ipChange.ipc$dispatch("apply.(Lio/reactivex/Observable;)Lio/reactivex/ObservableSource;",new Object[]{ this,upstream});
        }
        // The mapper runs once per package; exceptions thrown in it, such as NotFindTreeException,
        // reach subscribers as onError.
        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<ContentNode>>() {

            // The mapper's own redirect hook, separate from the class-level one.
            public static transient volatile IpChange $ipChange;
            @Override
            public DataPackage<ContentNode> apply( DataPackage<ContentNode> dataPackage) throws Exception {
                if(($ipChange != null) && ($ipChange instanceof IpChange)){
                    return (DataPackage<ContentNode>)$ipChange.ipc$dispatch("apply.(Lcom/taobao/message/tree/task/DataPackage;)Lcom/taobao/message/tree/task/DataPackage;",new Object[]{ this,dataPackage});
                }
                // Packages without data skip both steps.
                if(dataPackage.getData() != null) {
                    ContentNode data = dataPackage.getData();
                    // A missing var.lastTime reads as 0 and is then treated as "no time to
                    // record".
                    long lastTime = ValueUtil.getLong(data.getComputedMap(), "var.lastTime", 0L);
                    // Example: a var.lastTime of 42 on a Folder node stores "42" under removeTime;
                    // a time of 0 writes nothing.
                    if(lastTime > 0 && data.getObject() instanceof Folder){
                        Folder folder = (Folder)data.getObject();
                        // The map is created on demand so the put never works on null.
                        if(folder.getData() == null){
                            folder.setData(new HashMap<String, String>());
                        }
                        folder.getData().put("removeTime", String.valueOf(lastTime));
                    }

                    // This check is independent of the Folder check, so a node that holds no
                    // Folder still passes removal on when the flag is set.
                    if(ValueUtil.getInteger(data.getComputedMap(), "var.removeTransitive", 0) > 0 ) {
                        Task task = dataPackage.getTask();
                        // The ids come from the task's data without a cast to any specific data
                        // type.
                        String targetNodeId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        TreeManager manager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                        Tree tree = manager.getTree(treeId);
                        // An unknown tree id aborts processing with an exception instead of
                        // skipping.
                        if (tree == null) {
                            throw new NotFindTreeException("not find tree: " + treeId);
                        }
                        List<ContentNode> nodeList = tree.getChildNodeList(targetNodeId);
                        // A null list skips propagation, and an empty list submits no tasks.
                        if(nodeList!=null) {
                            // One removal task per child, in list order; the target node's own
                            // children are read before any task is submitted.
                            for(ContentNode contentNode: nodeList){
                                RemoveNodeData removeNodeData = new RemoveNodeData(treeId, contentNode.getNodeId());
                                Task removeTask = new Task(10002, removeNodeData);
                                TreeOpFacade.identifier(getIdentifier()).customUpdateTask(removeTask);
                            }
                        }


                    }
                }

                return dataPackage;
            }
        });
    }

    // Instant Run hook: no super method can be dispatched.
    public static Object ipc$super(FolderRemoveTransformer transformer, String methodName, Object... args) {
        // Never returns normally: always throws InstantReloadException naming the method and its
        // hash code.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/support/folder/transformer/FolderRemoveTransformer"));
        } catch (Throwable undeclared$) {
            // Rethrows the caught exception unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The erased cast lets any Throwable, checked or not, escape without a throws clause; callers
     * write throw only for the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
