/*
 * Implements TreeOpFacadeInterface with no behaviour. Every query and event method returns
 * Observable.empty(), which completes at once without emitting an item. Every void method returns
 * without reading its arguments, and hasWriteTask reports false. Each method first checks the
 * static $ipChange hook; when one is installed, it hands the call, a signature string and the
 * arguments to ipc$dispatch and returns that result instead.
 */
package com.taobao.message.tree.facade;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.TreeDataTemplate;

import io.reactivex.Observable;

import java.util.List;

public class EmptyFacade implements TreeOpFacadeInterface {
    /**
     * Shared by all instances. While it is null, every method takes its empty path.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public Observable<Boolean> initTree(String rootNodeId) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Observable<Boolean>)ipChange.ipc$dispatch("initTree.(Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{this, rootNodeId});
        }

        // Subscribers get onComplete without any Boolean, so code waiting for true or false sees
        // neither.
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> releaseTree(String rootNodeId) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Observable<Boolean>)ipChange.ipc$dispatch("releaseTree.(Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{this, rootNodeId});
        }

        // rootNodeId is not read, and the stream completes with no value, as in initTree.
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> refreshTreeWithDynamicData(List<DynamicData> dynamicDatas) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Observable<Boolean>)ipChange.ipc$dispatch("refreshTreeWithDynamicData.(Ljava/util/List;)Lio/reactivex/Observable;", new Object[]{this, dynamicDatas});
        }

        // The list is neither walked nor copied, so null is accepted.
        return Observable.empty();
    }

    @Override
    public Observable<ContentNode> fetch(String treeId, String nodeId) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Observable<ContentNode>)ipChange.ipc$dispatch("fetch.(Ljava/lang/String;Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{this, treeId, nodeId});
        }

        // Callers expecting a node get only completion. Operators such as firstOrError would then
        // signal NoSuchElementException.
        return Observable.empty();
    }

    @Override
    public Observable<List<ContentNode>> list(String treeId, String dataID) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Observable<List<ContentNode>>)ipChange.ipc$dispatch("list.(Ljava/lang/String;Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{this, treeId, dataID});
        }

        // Emits no list at all, not even an empty one, so callers must treat plain completion as
        // no result.
        return Observable.empty();
    }

    @Override
    public Observable<List<ContentNode>> listBySQL(String treeId, String sql) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Observable<List<ContentNode>>)ipChange.ipc$dispatch("listBySQL.(Ljava/lang/String;Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{this, treeId, sql});
        }

        // sql is never parsed or run.
        return Observable.empty();
    }

    @Override
    public Observable<List<ContentNode>> listAll(String treeId) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Observable<List<ContentNode>>)ipChange.ipc$dispatch("listAll.(Ljava/lang/String;)Lio/reactivex/Observable;", new Object[]{this, treeId});
        }

        // Same as list: there is no emission, so an empty result can be seen only as completion.
        return Observable.empty();
    }

    @Override
    public <T> Observable<T> customTask(Task<? extends BaseTreeData> task) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The cast to Observable<T> is unchecked, since T exists only at compile time.
            return (Observable<T>)ipChange.ipc$dispatch("customTask.(Lcom/taobao/message/tree/task/Task;)Lio/reactivex/Observable;", new Object[]{this, task});
        }

        // Observable.empty() fits any T because it never emits.
        return Observable.empty();
    }

    @Override
    public <T> Observable<T> customTemplateTask(String treeId, int queryType, TreeDataTemplate treeDataTemplate) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // queryType is boxed into an Integer for the argument array.
            return (Observable<T>)ipChange.ipc$dispatch("customTemplateTask.(Ljava/lang/String;ILcom/taobao/message/tree/task/TreeDataTemplate;)Lio/reactivex/Observable;", new Object[]{this, treeId, new Integer(queryType), treeDataTemplate});
        }

        // queryType and treeDataTemplate are not inspected, so any value is accepted.
        return Observable.empty();
    }

    @Override
    public Observable<TreeEvent> eventBus(String treeId, String historyDataId, int mode) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Observable<TreeEvent>)ipChange.ipc$dispatch("eventBus.(Ljava/lang/String;Ljava/lang/String;I)Lio/reactivex/Observable;", new Object[]{this, treeId, historyDataId, new Integer(mode)});
        }

        // Unlike TreeEventManagerImpl.toObservable, a null treeId is not rejected. The stream
        // completes right away instead of staying open for later events.
        return Observable.empty();
    }

    @Override
    public void addNode(String treeId, ContentNode contentNode) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addNode.(Ljava/lang/String;Lcom/taobao/message/tree/core/model/ContentNode;)V", new Object[]{this, treeId, contentNode});
            return;
        }

        // The node is not stored, so later fetch, list or listAll calls still emit nothing.
        return;
    }

    @Override
    public void customUpdateBatchTask(Task<? extends BaseTreeData> task) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("customUpdateBatchTask.(Lcom/taobao/message/tree/task/Task;)V", new Object[]{this, task});
            return;
        }

        // The task is neither run nor kept.
        return;
    }

    @Override
    public void customUpdateTask(Task<? extends BaseTreeData> task) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("customUpdateTask.(Lcom/taobao/message/tree/task/Task;)V", new Object[]{this, task});
            return;
        }

        // The task is dropped, like the batch variant.
        return;
    }

    @Override
    public void customUpdateTemplateTask(String treeId, int queryType, TreeDataTemplate treeDataTemplate) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("customUpdateTemplateTask.(Ljava/lang/String;ILcom/taobao/message/tree/task/TreeDataTemplate;)V", new Object[]{this, treeId, new Integer(queryType), treeDataTemplate});
            return;
        }

        // No task is built from the template, so nothing is written.
        return;
    }

    @Override
    public boolean hasWriteTask() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The cast unboxes the dispatched result; a null result would throw
            // NullPointerException.
            return (boolean)ipChange.ipc$dispatch("hasWriteTask.()Z", new Object[]{this});
        }

        // Always false, since this class holds no tasks.
        return false;
    }

    @Override
    public void notifyDynamicDataAdd(DynamicData dynamicData) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyDynamicDataAdd.(Lcom/taobao/message/tree/core/DynamicData;)V", new Object[]{this, dynamicData});
            return;
        }

        // Dropped: no event is produced, and eventBus subscribers see nothing.
        return;
    }

    @Override
    public void notifyDynamicDataAdd(List<DynamicData> dynamicData) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyDynamicDataAdd.(Ljava/util/List;)V", new Object[]{this, dynamicData});
            return;
        }

        // The list overload is also dropped; the list is neither walked nor checked for null.
        return;
    }

    @Override
    public void notifyDynamicDataChanged(DynamicData dynamicData) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyDynamicDataChanged.(Lcom/taobao/message/tree/core/DynamicData;)V", new Object[]{this, dynamicData});
            return;
        }

        // The changed data is ignored.
        return;
    }

    @Override
    public void notifyDynamicDataChanged(List<DynamicData> dynamicData) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyDynamicDataChanged.(Ljava/util/List;)V", new Object[]{this, dynamicData});
            return;
        }

        // Each list element is ignored, however many there are.
        return;
    }

    @Override
    public void notifyDynamicDataRemoved(String dynamicDataId) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyDynamicDataRemoved.(Ljava/lang/String;)V", new Object[]{this, dynamicDataId});
            return;
        }

        // No removal happens, and no id is checked.
        return;
    }

    @Override
    public void notifyDynamicDataRemoved(List<String> dynamicDataIds) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyDynamicDataRemoved.(Ljava/util/List;)V", new Object[]{this, dynamicDataIds});
            return;
        }

        // The id list is not read.
        return;
    }

    @Override
    public void notifyNodeChanged(String treeId, String nodeId, Object payload) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyNodeChanged.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, treeId, nodeId, payload});
            return;
        }

        // payload is neither stored nor forwarded.
        return;
    }

    @Override
    public void notifyNodeChanged(String treeId, List<String> nodeId, List<Object> payload) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyNodeChanged.(Ljava/lang/String;Ljava/util/List;Ljava/util/List;)V", new Object[]{this, treeId, nodeId, payload});
            return;
        }

        // The two lists are not compared, so mismatched sizes are accepted.
        return;
    }

    @Override
    public void notifyNodeRemoved(String treeId, String nodeId) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyNodeRemoved.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, treeId, nodeId});
            return;
        }

        // The node is not removed, and no event is emitted.
        return;
    }

    @Override
    public void notifyNodeRemoved(String treeId, List<String> nodeIds) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyNodeRemoved.(Ljava/lang/String;Ljava/util/List;)V", new Object[]{this, treeId, nodeIds});
            return;
        }

        // nodeIds is not read, so null or duplicates make no difference.
        return;
    }

    @Override
    public void removeNode(String treeId, String nodeId) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeNode.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, treeId, nodeId});
            return;
        }

        // Does nothing, since this class keeps no nodes.
        return;
    }

    @Override
    public void removeNode(String treeId, List<String> nodeIdList) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeNode.(Ljava/lang/String;Ljava/util/List;)V", new Object[]{this, treeId, nodeIdList});
            return;
        }

        // The list overload also does nothing.
        return;
    }

    @Override
    public void setDelayInitCallback(DelayInitCallback delayInitCallback) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDelayInitCallback.(Lcom/taobao/message/tree/facade/DelayInitCallback;)V", new Object[]{this, delayInitCallback});
            return;
        }

        // The callback is not kept, so it is never invoked.
        return;
    }

}
