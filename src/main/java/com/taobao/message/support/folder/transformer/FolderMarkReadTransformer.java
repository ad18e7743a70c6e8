/*
 * Records a folder's read time and can pass a mark-read operation on to every child of the target
 * node. For each package with data, apply first stores the computed var.lastTime in the folder's
 * data map as lastReadTime. This happens only when that time is positive and the node holds a
 * Folder. Then, on its own terms, if var.markReadTransitive is positive, it looks up the tree by
 * the task's tree id. For each child of the target node it submits a task with code 10001 carrying
 * a ReadData. The package is returned as the same object.
 */
package com.taobao.message.support.folder.transformer;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.support.conversation.task.ReadData;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.folder.Folder;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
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
 * The identifier passed in picks the TreeManager and the TreeOpFacade, keeping reads and submitted
 * tasks under one identifier.
 */
public class FolderMarkReadTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {

    /**
     * When an IpChange object is installed here, apply forwards its call to it instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;

    public FolderMarkReadTransformer(String identifier){
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {
        if(($ipChange != null) && ($ipChange instanceof IpChange)){
            return (ObservableSource<DataPackage<ContentNode>>)$ipChange.ipc$dispatch("apply.(Lio/reactivex/Observable;)Lio/reactivex/ObservableSource;",new Object[]{ this,upstream});
        }
        // The mapper runs once per package; exceptions thrown in it are delivered downstream as
        // onError.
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
                    // A missing var.lastTime reads as 0, which the next check treats as "nothing
                    // to record".
                    long lastTime = ValueUtil.getLong(data.getComputedMap(), "var.lastTime", 0L);
                    // Example: a var.lastTime of 42 on a Folder node stores "42" under
                    // lastReadTime; 0 or a non-Folder object writes nothing.
                    if(lastTime > 0 && data.getObject() instanceof Folder){
                        Folder folder = (Folder)data.getObject();
                        // The map is created on demand so the put below never works on null.
                        if(folder.getData() == null){
                            folder.setData(new HashMap<String, String>());
                        }
                        folder.getData().put("lastReadTime", String.valueOf(lastTime));
                    }

                    // This check does not depend on the Folder check above, so a non-Folder node
                    // with the flag still passes the operation on.
                    if(ValueUtil.getInteger(data.getComputedMap(), "var.markReadTransitive", 0 ) > 0 ){
                        Task task = dataPackage.getTask();
                        // Tree and target ids are read straight from the task's data, with no cast
                        // to ReadData.
                        String targetNodeId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        TreeManager manager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                        Tree tree = manager.getTree(treeId);
                        // An unknown tree id ends processing with an exception instead of
                        // skipping.
                        if(tree == null){
                            throw new NotFindTreeException("not find tree: "+treeId);
                        }
                        List<ContentNode> nodeList = tree.getChildNodeList(targetNodeId);
                        // A null list skips propagation, and an empty list submits nothing.
                        if(nodeList!=null) {
                            // One task per child, submitted in list order; three children give
                            // three separate submissions.
                            for(ContentNode contentNode : nodeList) {
                                ReadData readData = new ReadData(treeId, contentNode.getNodeId());
                                Task markReadTask = new Task(10001, readData);
                                TreeOpFacade.identifier(getIdentifier()).customUpdateTask(markReadTask);
                            }
                        }
                    }
                }

                return dataPackage;
            }
        });
    }

    // Instant Run hook: no super method can be dispatched.
    public static Object ipc$super(FolderMarkReadTransformer transformer, String methodName, Object... args) {
        // Never returns normally: always throws InstantReloadException naming the method and its
        // hash code.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/support/folder/transformer/FolderMarkReadTransformer"));
        } catch (Throwable undeclared$) {
            // Rethrows the caught exception unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The erased cast lets any Throwable pass without a throws clause; callers write "throw
     * rethrow$(...)" only to satisfy the compiler's flow checks.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
