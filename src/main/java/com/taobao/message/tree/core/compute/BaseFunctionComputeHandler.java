/*
 * Base for handlers that compute a value by running a named function on a node. handle() parses
 * the strategy's data as JSON into FunctionInfo and fetches the NodeFuncFactory registered in
 * ModuleManager under this handler's identifier. It then applies the function named by
 * FunctionInfo.getName() to the node. Parse and call failures are logged and, when Env.isDebug()
 * is true, handed to Developer.throwException; the result then stays at the subclass's
 * getDefault().
 */
package com.taobao.message.tree.core.compute;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Strategy;
import com.taobao.message.tree.util.BaseMutilUserObject;

public abstract class BaseFunctionComputeHandler<T> extends BaseMutilUserObject
        implements Computer.Handler {
    // Hot-patch hook; when set, calls are delegated to it
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "BaseFunctionComputeHandler";
    public abstract T getDefault();

    public BaseFunctionComputeHandler(String identifier) {
        super(identifier);
    }

    @Override
    public Object handle(Tree tree, ContentNode node, Strategy strategy) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return change.ipc$dispatch("handle.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/core/model/Strategy;)Ljava/lang/Object;",
                    new Object[]{this, tree, node, strategy});
        }
        // Unlike the data-map handler, a null returned by the function replaces this default
        // rather than being ignored.
        Object result = getDefault();
        if(node != null) {
            FunctionInfo info = parse(strategy.getData());
            if(info != null) {
                // The factory is fetched on each call, so functions registered or removed later
                // take effect on the next handle().
                NodeFuncFactory factory = ModuleManager.getInstance().get(NodeFuncFactory.class,
                        getIdentifier());

                // A missing factory or an unknown function name ends in a NullPointerException
                // inside this try, which is caught and leaves the default in place.
                try {
                    result = factory.getFunction(info.getName()).apply(node);
                } catch (Exception e) {
                    MessageLog.e(TAG, "call function exception! strategy: " + JSON.toJSONString(strategy));
                    if(Env.isDebug()) {
                        Developer.throwException(new RuntimeException("call function exception! strategy: " + JSON.toJSONString(strategy)));
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns null on JSON that cannot be parsed, which makes handle() skip the function call
     * entirely.
     */
    private FunctionInfo parse(String data) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (FunctionInfo) change.ipc$dispatch("parse.(Ljava/lang/String;)Lcom/taobao/message/tree/core/compute/FunctionInfo;",
                    new Object[]{this, data});
        }
        try {
            return JSON.parseObject(data, FunctionInfo.class);
        } catch (Exception e) {
            MessageLog.e(TAG, "exception json: " + data);
            if(Env.isDebug()) {
                Developer.throwException(e);
            }
        }
        return null;
    }

    /**
     * No method names are handled, so this always throws InstantReloadException for the given
     * name.
     */
    public static Object ipc$super(BaseFunctionComputeHandler handler, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/core/compute/BaseFunctionComputeHandler"));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Casts to the unchecked type parameter so a checked Throwable can be thrown without declaring
     * it.
     */
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
