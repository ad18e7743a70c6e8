/*
 * Applies a stick or unstick operation to a folder and can pass it on to every child of the target
 * node. For each package with data whose node holds a Folder, apply writes "1" or "0" under
 * sticked, taken from the task's StickData. It also writes the current timestamp under stickTime,
 * for both stick and unstick. If var.stickedTransitive is positive, it looks up the tree. For each
 * child it submits a task with code 10004 carrying a StickData with the same flag. The package is
 * returned as the same object.
 */
package com.taobao.message.support.folder.transformer;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.support.conversation.task.StickData;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.folder.Folder;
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
 * The identifier passed in selects the TreeManager and the TreeOpFacade, keeping lookup and
 * submitted tasks under one identifier.
 */
public class FolderStickTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {

    /**
     * When an IpChange object is installed here, apply forwards its call to it and returns that
     * result.
     */
    public static transient volatile IpChange $ipChange;

    public FolderStickTransformer(String identifier){
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {
        if(($ipChange != null) && ($ipChange instanceof IpChange)){
            return (ObservableSource<DataPackage<ContentNode>>)$ipChange.ipc$dispatch("apply.(Lio/reactivex/Observable;)Lio/reactivex/ObservableSource;",new Object[]{ this,upstream});
        }
        // The mapper runs once per package; exceptions thrown in it reach subscribers as onError.
        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<ContentNode>>() {

            // The mapper's own redirect hook, separate from the outer class's field.
            public static transient volatile IpChange $ipChange;
            @Override
            public DataPackage<ContentNode> apply( DataPackage<ContentNode> dataPackage) throws Exception {
                if(($ipChange != null) && ($ipChange instanceof IpChange)){
                    return (DataPackage<ContentNode>)$ipChange.ipc$dispatch("apply.(Lcom/taobao/message/tree/task/DataPackage;)Lcom/taobao/message/tree/task/DataPackage;",new Object[]{ this,dataPackage});
                }
                // The task is read before the data check but only used inside the branches below.
                Task task = dataPackage.getTask();
                if(dataPackage.getData() != null) {
                    ContentNode data = dataPackage.getData();
                    if(data.getObject() instanceof Folder){
                        Folder folder = (Folder)data.getObject();
                        // The map is created on demand so both puts below never work on null.
                        if(folder.getData() == null){
                            folder.setData(new HashMap<String, String>());
                        }
                        // The task's data must be a StickData here; isStick true stores "1", false
                        // stores "0".
                        folder.getData().put("sticked", ((StickData)task.getData()).isStick() ? "1" : "0");
                        // stickTime is refreshed on every pass through this branch, whichever way
                        // the flag points.
                        folder.getData().put("stickTime", String.valueOf(TimeStamp.getCurrentTimeStamp()));
                    }

                    // This check is independent of the Folder check, so a node without a Folder
                    // still passes the operation on; it also needs the task's data to be a
                    // StickData.
                    if(ValueUtil.getInteger(data.getComputedMap(), "var.stickedTransitive", 0) > 0 ) {
                        String targetNodeId = ((StickData)task.getData()).getTargetNodeId();
                        String treeId = ((StickData)task.getData()).getTreeId();
                        TreeManager manager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                        Tree tree = manager.getTree(treeId);
                        // An unknown tree id aborts processing with an exception instead of
                        // skipping.
                        if (tree == null) {
                            throw new NotFindTreeException("not find tree: " + treeId);
                        }
                        List<ContentNode> nodeList = tree.getChildNodeList(targetNodeId);
                        // A null list skips propagation, and an empty list submits nothing.
                        if(nodeList!=null) {
                            for(ContentNode contentNode : nodeList) {
                                // Each child gets its own StickData with the parent's flag; two
                                // children give two tasks, submitted in list order.
                                StickData stickData = new StickData(treeId, contentNode.getNodeId(), ((StickData)task.getData()).isStick());
                                Task stickTask = new Task(10004, stickData);
                                TreeOpFacade.identifier(getIdentifier()).customUpdateTask(stickTask);
                            }
                        }
                    }
                }

                return dataPackage;
            }
        });
    }

    // Instant Run hook: no super method can be dispatched.
    public static Object ipc$super(FolderStickTransformer transformer, String methodName, Object... args) {
        // Always throws InstantReloadException, because no method name is matched.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/support/folder/transformer/FolderStickTransformer"));
        } catch (Throwable undeclared$) {
            // Rethrows the caught exception unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The erased generic cast lets checked exceptions escape undeclared; the return type only lets
     * callers use it in a throw statement.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
