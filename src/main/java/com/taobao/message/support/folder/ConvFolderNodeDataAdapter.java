/*
 * Turns custom tree tasks for conversation folders into RxJava pipelines, chosen by the task's
 * type code. Most pipelines look up the tree and target node through the module manager using the
 * adapter's identifier. They wrap the node in a DataPackage, pass it through one or more folder
 * transformers, then tell the tree facade that the node changed and emit true. A separate stash
 * task merges caller-supplied key/value data into the node's stored data. It also keeps that data
 * in a concurrent map keyed by node id, and getData overlays the map onto every later read.
 * Pipelines run on the IO scheduler, and unknown task types produce an empty Observable.
 */
package com.taobao.message.support.folder;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.support.conversation.task.StashData;
import com.taobao.message.support.folder.transformer.FolderEnterTransformer;
import com.taobao.message.support.folder.transformer.FolderFollowTransformer;
import com.taobao.message.support.folder.transformer.FolderMarkReadTransformer;
import com.taobao.message.support.folder.transformer.FolderRemindTransformer;
import com.taobao.message.support.folder.transformer.FolderRemoveTransformer;
import com.taobao.message.support.folder.transformer.FolderStickTransformer;
import com.taobao.message.support.folder.transformer.FolderStoreTransformer;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.sqltree.NodeDataManager;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.folder.FolderNodeDataAdapter;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.exception.NotFindTreeException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConvFolderNodeDataAdapter extends FolderNodeDataAdapter {

    public static transient volatile IpChange $ipChange;

    /**
     * Passed to the superclass and reused by every pipeline to fetch the TreeManager,
     * NodeDataManager and TreeOpFacade bound to this identifier, so all tasks work on the same
     * module instances.
     */
    public String mIdentifier;
    /**
     * Maps a target node id to the last StashData recorded for it; a later stash for the same id
     * replaces the earlier entry. It is a concurrent map because executeStashData writes it on an
     * IO thread while getData reads it from the caller's thread.
     */
    public Map<String, StashData> mStashDataMap = new ConcurrentHashMap<>();

    public ConvFolderNodeDataAdapter(String identifier) {
        super(identifier);
        this.mIdentifier = identifier;
    }

    @Override
    public <T> Observable<T> customTask(Task task) {
        // The casts are unchecked: the pipelines emit Boolean, so the caller's T must accept a
        // Boolean or a ClassCastException appears where the value is used.
        if (task.getType() == 10002) {// remove
            return (Observable<T>)executeRemoveTask(task);
        } else if (task.getType() == 10001) {// 标记已读
            return (Observable<T>)executeReadTask(task);
        } else if (task.getType() == 10004) {
            return (Observable<T>)executeStick(task);
        } else if (task.getType() == 10005) {
            return (Observable<T>)executeFollow(task);
        } else if (task.getType() == 10006) {
            return (Observable<T>)executeRemind(task);
        }else if (task.getType() == 19001){
            // Routes to the stash pipeline, which emits Boolean.FALSE instead of an error when the
            // stash payload is incomplete.
            return executeStashData(task);
        }
        // Any other type code gets an Observable that completes without emitting a value, so
        // subscribers see no result.
        return Observable.empty();
    }

    @Override
    public Map<String, Object> getData(ContentNode node) {
        // Base data comes first so that stash entries written afterwards override keys with the
        // same name. For example, base {a=1, b=2} and stash {b=9} give {a=1, b=9}.
        Map<String, Object> data = super.getData(node);
        //融合stash数据
        synchronized (this) {
            // Both the map entry and its inner stash map may be absent; a missing entry leaves the
            // base data untouched.
            if (mStashDataMap.get(node.getNodeId()) != null && mStashDataMap.get(node.getNodeId()).getStashData() != null){
                data.putAll(mStashDataMap.get(node.getNodeId()).getStashData());
            }
        }
        return data;
    }

    private Observable<Boolean> executeStick(Task<? extends BaseTreeData> task) {
        // Stick pipeline: a lookup, then the stick transformer, then the store transformer, then a
        // change notification.
        return Observable.just(task)
                //取出物料
                .map(new Function<Task<? extends BaseTreeData>, DataPackage<ContentNode>>() {
                    @Override
                    public DataPackage<ContentNode> apply(Task<? extends BaseTreeData> task) throws Exception {
                        // The task's BaseTreeData supplies both the target node id and the tree id
                        // used for the lookup.
                        String localId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        Tree tree = ModuleManager.getInstance().get(TreeManager.class, mIdentifier).getTree(treeId);
                        if(tree == null){
                            // Throwing inside map turns into onError, so the transformers and the
                            // notification below are skipped and the subscriber receives
                            // NotFindTreeException.
                            throw new NotFindTreeException("not find tree: "+treeId);
                        }
                        // getNode may return null for an unknown id; the package is still built
                        // and handed to the transformers.
                        ContentNode contentNode = tree.getNode(localId);
                        return new DataPackage<>("",task,null,contentNode);
                    }
                })
                .compose(new FolderStickTransformer(mIdentifier))
                .compose(new FolderStoreTransformer(mIdentifier))
                .map(new Function<DataPackage<ContentNode>, Boolean>() {
                    @Override
                    public Boolean apply(DataPackage<ContentNode> dp) throws Exception {
                        // Reads ids from the task captured from the method parameter, not from the
                        // package, so notification always targets the originally requested node.
                        final String localId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        // If the transformers leave no node in the package, listeners are notified
                        // with a null object.
                        Object data = dp.getData() == null?null:dp.getData().getObject();
                        TreeOpFacade.identifier(mIdentifier).notifyNodeChanged(treeId,localId,data);
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private Observable<Boolean> executeRemind(Task<? extends BaseTreeData> task) {
        // Remind pipeline: the same lookup and notification as stick, with the remind transformer
        // before the store transformer.
        return Observable.just(task)
                //取出物料
                .map(new Function<Task<? extends BaseTreeData>, DataPackage<ContentNode>>() {
                    @Override
                    public DataPackage<ContentNode> apply(Task<? extends BaseTreeData> task) throws Exception {
                        String localId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        Tree tree = ModuleManager.getInstance().get(TreeManager.class, mIdentifier).getTree(treeId);
                        if(tree == null){
                            throw new NotFindTreeException("not find tree: "+treeId);
                        }
                        ContentNode contentNode = tree.getNode(localId);
                        return new DataPackage<>("",task,null,contentNode);
                    }
                })
                .compose(new FolderRemindTransformer(mIdentifier))
                .compose(new FolderStoreTransformer(mIdentifier))
                .map(new Function<DataPackage<ContentNode>, Boolean>() {
                    @Override
                    public Boolean apply(DataPackage<ContentNode> dp) throws Exception {
                        final String localId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        Object data = dp.getData() == null?null:dp.getData().getObject();
                        TreeOpFacade.identifier(mIdentifier).notifyNodeChanged(treeId,localId,data);
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 执行标记已读的任务
     *
     * @param task markRead任务
     * @return Observable<Boolean> true执行成功
     */
    private Observable<Boolean> executeReadTask(Task<? extends BaseTreeData> task) {
        // Three stages in this order: mark-read, then enter, then store, with the node change
        // notified only after all three succeed.
        return Observable.just(task)
                //取出物料
                .map(new Function<Task<? extends BaseTreeData>, DataPackage<ContentNode>>() {
                    @Override
                    public DataPackage<ContentNode> apply(Task<? extends BaseTreeData> task) throws Exception {
                        String localId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        Tree tree = ModuleManager.getInstance().get(TreeManager.class, mIdentifier).getTree(treeId);
                        if(tree == null){
                            throw new NotFindTreeException("not find tree: "+treeId);
                        }
                        ContentNode contentNode = tree.getNode(localId);
                        return new DataPackage<>("",task,null,contentNode);
                    }
                })
                .compose(new FolderMarkReadTransformer(mIdentifier))
                .compose(new FolderEnterTransformer(mIdentifier))
                .compose(new FolderStoreTransformer(mIdentifier))
                .map(new Function<DataPackage<ContentNode>, Boolean>() {
                    @Override
                    public Boolean apply(DataPackage<ContentNode> dp) throws Exception {
                        final String localId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        Object data = dp.getData() == null?null:dp.getData().getObject();
                        TreeOpFacade.identifier(mIdentifier).notifyNodeChanged(treeId,localId,data);
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 执行删除的任务
     *
     * @param task remove任务
     * @return Observable<Boolean> true执行成功
     */
    private Observable<Boolean> executeRemoveTask(Task<? extends BaseTreeData> task) {
        // Remove pipeline: the remove transformer runs before the store transformer. Any error
        // from either one skips the notification.
        return Observable.just(task)
                //取出物料
                .map(new Function<Task<? extends BaseTreeData>, DataPackage<ContentNode>>() {
                    @Override
                    public DataPackage<ContentNode> apply(Task<? extends BaseTreeData> task) throws Exception {
                        String localId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        Tree tree = ModuleManager.getInstance().get(TreeManager.class, mIdentifier).getTree(treeId);
                        if(tree == null){
                            throw new NotFindTreeException("not find tree: "+treeId);
                        }
                        ContentNode contentNode = tree.getNode(localId);
                        return new DataPackage<>("",task,null,contentNode);
                    }
                })
                .compose(new FolderRemoveTransformer(mIdentifier))
                .compose(new FolderStoreTransformer(mIdentifier))
                .map(new Function<DataPackage<ContentNode>, Boolean>() {
                    @Override
                    public Boolean apply(DataPackage<ContentNode> dp) throws Exception {
                        final String localId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        Object data = dp.getData() == null?null:dp.getData().getObject();
                        TreeOpFacade.identifier(mIdentifier).notifyNodeChanged(treeId,localId,data);
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 执行follow任务
     */
    private Observable<Boolean> executeFollow(Task<? extends BaseTreeData> task) {
        // Unlike the other pipelines, this one applies only the follow transformer before
        // notifying, with no store transformer stage.
        return Observable.just(task)
                //取出物料
                .map(new Function<Task<? extends BaseTreeData>, DataPackage<ContentNode>>() {
                    @Override
                    public DataPackage<ContentNode> apply(Task<? extends BaseTreeData> task) throws Exception {
                        String localId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        Tree tree = ModuleManager.getInstance().get(TreeManager.class, mIdentifier).getTree(treeId);
                        if(tree == null){
                            throw new NotFindTreeException("not find tree: "+treeId);
                        }
                        ContentNode contentNode = tree.getNode(localId);
                        return new DataPackage<>("",task,null,contentNode);
                    }
                })
                .compose(new FolderFollowTransformer(mIdentifier))
                .map(new Function<DataPackage<ContentNode>, Boolean>() {
                    @Override
                    public Boolean apply(DataPackage<ContentNode> dp) throws Exception {
                        final String localId = task.getData().getTargetNodeId();
                        String treeId = task.getData().getTreeId();
                        Object data = dp.getData() == null?null:dp.getData().getObject();
                        TreeOpFacade.identifier(mIdentifier).notifyNodeChanged(treeId,localId,data);
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private <T> Observable<T> executeStashData(Task<? extends BaseTreeData> task) {
        //存数据到nodedatamanager
        return Observable.just(task).map(new Function<Task<? extends BaseTreeData>, T>() {
            @Override
            public T apply(Task<? extends BaseTreeData> task) throws Exception {
                String localId = task.getData().getTargetNodeId();
                String treeId = task.getData().getTreeId();
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, mIdentifier).getTree(treeId);
                if (tree == null) {
                    throw new NotFindTreeException("not find tree: " + treeId);
                } else if (task.getData() == null || ((StashData)task.getData()).getTargetNodeId() == null || ((StashData)task.getData()).getStashData() == null) {
                    return (T) Boolean.FALSE;
                } else {
                    ContentNode contentNode = tree.getNode(localId);
                    NodeDataManager nodeDataManager = ModuleManager.getInstance().get(NodeDataManager.class, mIdentifier);
                    // The node's ext map must carry a "__dataPtr" entry, cast to Long, that keys
                    // the node's data in NodeDataManager. Without the node, the manager or that
                    // entry, the in-place merge is skipped.
                    if (contentNode != null && nodeDataManager != null && contentNode.getExt().get("__dataPtr") != null) {
                        Map<String, Object> data = nodeDataManager.getData((Long)contentNode.getExt().get("__dataPtr"));
                        if (data != null){
                            // Merges into the map returned by the data manager in place, so the
                            // stored node data gains the stash keys and overwrites any keys with
                            // the same names.
                            data.putAll(((StashData)task.getData()).getStashData());
                        }
                    }
                    // Recorded even when the in-place merge was skipped, so getData still overlays
                    // the stash on later reads of this node id.
                    mStashDataMap.put(task.getData().getTargetNodeId(), (StashData)task.getData());
                    // Notifies with the node's object, or null when the node was not found, so
                    // listeners re-read data that now includes the stash.
                    TreeOpFacade.identifier(mIdentifier).notifyNodeChanged(treeId,localId,contentNode == null?null:contentNode.getObject());
                }
                return (T) Boolean.TRUE;
            }
        }).subscribeOn(Schedulers.io());
    }
}
