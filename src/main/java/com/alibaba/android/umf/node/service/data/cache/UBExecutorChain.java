/*
 * Base type for executors that turn a data request into parse input. Each one holds a link to a
 * following executor so executors can be chained, but this class only stores that link and never
 * follows it itself.
 */
package com.alibaba.android.umf.node.service.data.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.service.cache.UMFDataIO;
import com.alibaba.android.umf.datamodel.service.parse.UMFParseIO;
import com.alibaba.android.umf.node.service.impl.AbsUMFService;

/**
 * 数据源取数据的执行器
 *
 */
public abstract class UBExecutorChain extends AbsUMFService<UMFDataIO, UMFParseIO> {
    private UBExecutorChain nextExecutor;

    /**
     * 获取下一个执行者
     *
     * @return 装饰的执行者，数据处理链
     */
    @NonNull
    public UBExecutorChain getNextExecutor() {
        return nextExecutor;
    }

    public void setNextExecutor(@Nullable UBExecutorChain nextExecutor) {
        this.nextExecutor = nextExecutor;
    }
}
