/*
 * Keeps an ordered list of items that each carry a ContentNode, built on ListDataProvider. Items
 * are keyed by their node id through NodeUniqueIdProvider and ordered by
 * SortHelper.NodeComparator. Any work the base class schedules runs straight away on the calling
 * thread through CurrentScheduler. setInitData and updateData both feed items in as FetchTypeNew;
 * setInitData first sets the data manager's reverse flag again. Each method hands the call to
 * $ipChange when that hook is set, and then skips its own body.
 */
package com.taobao.message.tree.facade;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.dataprovider.UniqueIdProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.tree.core.SortHelper;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.List;

public class NodeDataProvider<T extends NodeDataProvider.INeedContentNode> extends ListDataProvider<String, T> {
    public static transient volatile IpChange $ipChange;

    public NodeDataProvider(String identifier) {
        // Both helper classes have private constructors, so only code inside this class can create
        // them.
        super(new NodeUniqueIdProvider(), new SortHelper.NodeComparator(), identifier, new CurrentScheduler());
        mDataManager.reverse(true);
    }

    public void setInitData(List<T> data) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setInitData.(Ljava/util/List;)V", new Object[]{this, data});
            return;
        }
        mDataManager.reverse(true);
        mDataManager.addData(data, FetchType.FetchTypeNew);
    }

    @Override
    public boolean updateData(List<T> data) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("updateData.(Ljava/util/List;)Z", new Object[]{this, data});
        }
        return addData(data, FetchType.FetchTypeNew);
    }

    /**
     * Always throws: any method name ends in an InstantReloadException, and a null name ends in a
     * NullPointerException. Either one is passed on through rethrow$.
     */
    public static Object ipc$super(NodeDataProvider provider, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/facade/NodeDataProvider"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable unchecked. The RuntimeException return type only lets callers
     * write throw rethrow$(...), so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class NodeUniqueIdProvider<T extends INeedContentNode> implements UniqueIdProvider<String, T> {
        public static transient volatile IpChange $ipChange;

        private NodeUniqueIdProvider() {}

        @Override
        public String getUniqueId(T data) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("getUniqueId.(Lcom/taobao/message/tree/facade/NodeDataProvider$INeedContentNode;)Ljava/lang/String;", new Object[]{this, data});
            }
            // Requires a non-null item whose ContentNode is non-null. The node id becomes the key
            // the base list uses for this item.
            return data.getContentNode().getNodeId();
        }
    }

    public static class CurrentScheduler implements Scheduler{
        public static transient volatile IpChange $ipChange;

        private CurrentScheduler() {}

        @Override
        public void run(BaseRunnable r) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("run.(Lcom/taobao/message/kit/threadpool/BaseRunnable;)V", new Object[]{this, r});
                return;
            }
            // Runs the task synchronously on the caller's thread, so any work the base class
            // schedules completes before run returns.
            r.run();
        }
    }

    public interface INeedContentNode{
        ContentNode getContentNode();
    }
}
