/*
 * Passes a follow or unfollow operation from a node on to its first child. For each package with
 * data, apply reads the FollowData held by the package's task. It then finds that tree through the
 * TreeManager registered under this object's identifier. If the target node has at least one
 * child, it submits a task with code 10005 through TreeOpFacade; that task carries the tree id,
 * the first child's node id and the same follow flag. Later children are not reached, and the
 * package itself passes through unchanged.
 */
package com.taobao.message.support.folder.transformer;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * The identifier given to the constructor selects both the TreeManager and the TreeOpFacade used
 * below, so lookups and submitted tasks stay under the same identifier.
 */
public class FolderFollowTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {

    /**
     * When an IpChange object is installed here, apply forwards its call to it and returns that
     * result.
     */
    public static transient volatile IpChange $ipChange;

    public FolderFollowTransformer(String identifier){
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {
        if(($ipChange != null) && ($ipChange instanceof IpChange)){
            return (ObservableSource<DataPackage<ContentNode>>)$ipChange.ipc$dispatch("apply.(Lio/reactivex/Observable;)Lio/reactivex/ObservableSource;",new Object[]{ this,upstream});
        }
        // The mapper runs per package; the NotFindTreeException thrown below reaches subscribers
        // as onError and ends the stream.
        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<ContentNode>>() {

            // The mapper's own redirect hook, independent of the outer class's field.
            public static transient volatile IpChange $ipChange;
            @Override
            public DataPackage<ContentNode> apply( DataPackage<ContentNode> dataPackage) throws Exception {
                if(($ipChange != null) && ($ipChange instanceof IpChange)){
                    return (DataPackage<ContentNode>)$ipChange.ipc$dispatch("apply.(Lcom/taobao/message/tree/task/DataPackage;)Lcom/taobao/message/tree/task/DataPackage;",new Object[]{ this,dataPackage});
                }
                // Only packages with data cause propagation; the task's data is then cast to
                // FollowData, so any other type fails with ClassCastException.
                if(dataPackage.getData() != null) {
                    Task task = dataPackage.getTask();
                    String targetNodeId = ((FollowData)task.getData()).getTargetNodeId();
                    String treeId = ((FollowData)task.getData()).getTreeId();
                    // The manager comes from the ModuleManager lookup keyed by this object's
                    // identifier.
                    TreeManager manager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                    Tree tree = manager.getTree(treeId);
                    // A tree id unknown to this manager stops processing with an exception instead
                    // of skipping the package.
                    if(tree == null){
                        throw new NotFindTreeException("not find tree: "+treeId);
                    }
                    List<ContentNode> nodeList = tree.getChildNodeList(targetNodeId);
                    // A null child list and an empty one both skip submission.
                    if(nodeList!=null) {
                        FollowData followData = (FollowData) task.getData();
                        if(nodeList.size()>0) {
                            // Example: children [a, b, c] of the target give one task for a only,
                            // with the follow flag copied from the incoming data.
                            FollowData followData1 = new FollowData(treeId, nodeList.get(0).getNodeId(), followData.isFollow());
                            Task task1 = new Task(10005, followData1);
                            // Submitted through the facade for the same identifier used for the
                            // tree lookup.
                            TreeOpFacade.identifier(getIdentifier()).customUpdateTask(task1);
                        }
                    }
                }
                return dataPackage;
            }
        });
    }

    // Instant Run hook: no super method can be dispatched.
    public static Object ipc$super(FolderFollowTransformer transformer, String methodName, Object... args) {
        // Always throws InstantReloadException, because no method name is matched.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/support/folder/transformer/FolderFollowTransformer"));
        } catch (Throwable undeclared$) {
            // Rethrows the caught exception unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast is erased, so a checked Throwable escapes without being declared; the return type
     * exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
