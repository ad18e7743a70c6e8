/*
 * Base for handlers that compute a value by reading one entry from a node's data map. handle()
 * fetches the map held on the node under this handler's identifier and uses the strategy's data
 * string as the key. It then asks the subclass's getResult() for the value. getDefault() supplies
 * the result when the node is null, the map is absent, or getResult() returns null.
 */
package com.taobao.message.tree.core.compute;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Strategy;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.util.Map;

public abstract class BaseDataComputeHandler<T> extends BaseMutilUserObject
        implements Computer.Handler {
    // Hot-patch hook; when set, calls are delegated to it
    public static transient volatile IpChange $ipChange;

    /**
     * Reads key from data; returning null makes handle() keep getDefault() instead.
     */
    public abstract T getResult(Map<String, Object> data, String key);

    public abstract T getDefault();

    public BaseDataComputeHandler(String identifier) {
        super(identifier);
    }

    @Override
    public T handle(Tree tree, ContentNode node, Strategy strategy) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (T) change.ipc$dispatch("handle.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/core/model/Strategy;)Ljava/lang/Object;",
                    new Object[]{this, tree, node, strategy});
        }
        // The default is taken first so every skipped branch returns it; e.g. with data {count=3}
        // and strategy data "count", a subclass returning 3 replaces it.
        T result = getDefault();
        if(node != null) {
            Map<String, Object> data = ContentNodeUtil.getData(node, getIdentifier());
            String key = strategy.getData();
            if (data != null) {
                T value = getResult(data, key);
                if(value != null) {
                    result = value;
                }
            }
        }
        return result;
    }

    /**
     * No method names are handled here, so any call ends by throwing InstantReloadException.
     */
    public static Object ipc$super(BaseDataComputeHandler handler, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/core/compute/BaseDataComputeHandler"));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable escape without a throws clause; the
     * RuntimeException return type lets callers write throw rethrow(e).
     */
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
