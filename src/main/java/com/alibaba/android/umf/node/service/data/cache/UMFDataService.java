/*
 * Routes each action of a data input to an executor chosen by the action's event name. Executors
 * sit in a SparseArray keyed by the String hashCode of the event name, and init registers only the
 * local asset executor. onExecute walks the action list in order, and dispatchExecutor looks up
 * each action and forwards the executor's success or failure to the caller's callback. The
 * callback can therefore fire once per matched action. Null actions and events with no registered
 * executor are skipped without any callback.
 */
package com.alibaba.android.umf.node.service.data.cache;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFError;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.datamodel.service.cache.UMFDataIO;
import com.alibaba.android.umf.datamodel.service.cache.UMFDataInput;
import com.alibaba.android.umf.datamodel.service.parse.UMFParseIO;
import com.alibaba.android.umf.node.service.impl.AbsUMFService;

/**
 * 数据服务，根据事件将数据请求分发给对应的执行器处理
 */
public class UMFDataService extends AbsUMFService<UMFDataInput, UMFParseIO> {
    private SparseArray<UBExecutorChain> executorChainSparseArray;

    private LocalDataProcess localExecutor;

    public UMFDataService () {
        init();
    }

    private void init() {
        executorChainSparseArray = new SparseArray<>();
        localExecutor = new LocalDataProcess();
        // Because entries are keyed by hashCode, dispatchExecutor must hash event names the same
        // way, and two names with equal hashes would share one slot.
        executorChainSparseArray.put("EVENT_DATA_LOCAL_DATA".hashCode(), localExecutor);
    }

    /**
     * 数据服务运行，逐个分发数据请求
     *
     * @param input    数据输入
     * @param context  上下文数据
     * @param callback 回调对象
     */
    @Override
    public void onExecute(@NonNull UMFDataInput input, @NonNull UMFRuntimeContext context, @NonNull AbsUMFSimpleCallback<UMFParseIO> callback) {
        if (input != null && input.actionList != null) {
            for (int i=0; i < input.actionList.size(); i++) {
                UMFDataIO dataIO = input.actionList.get(i);
                dispatchExecutor(dataIO, context, callback);
            }
        }
    }

    /*
     * 数据分发处理
     *
     * @param dataIO   数据输入
     * @param context  上下文数据
     * @param callback 回调对象
     */
    private void dispatchExecutor(UMFDataIO dataIO, UMFRuntimeContext context, AbsUMFSimpleCallback callback) {
        if (null == dataIO) {
            return;
        }
        // dataIO.event is dereferenced here and must be non-null. An unregistered event leaves
        // executor null, and the action is then dropped.
        UBExecutorChain executor = executorChainSparseArray.get(dataIO.event.hashCode());
        if (null != executor) {
            // The wrapper only relays results, and it checks the outer callback for null before
            // each forward.
            executor.onExecute(dataIO, context, new AbsUMFSimpleCallback<UMFParseIO>() {
                @Override
                public void onSuccess(UMFParseIO data) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(@NonNull UMFError error) {
                    if (null != callback) {
                        callback.onFailure(error);
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
