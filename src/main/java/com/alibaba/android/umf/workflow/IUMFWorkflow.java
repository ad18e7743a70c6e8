package com.alibaba.android.umf.workflow;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.node.model.IUMFNodeModel;

import java.util.List;

/**
 * Runs a workflow's nodes on an input and tells the callback of the outcome.
 */
public interface IUMFWorkflow<INPUT, OUTPUT> {
    void execute(@NonNull List<IUMFNodeModel> nodes, @NonNull INPUT input, @NonNull UMFRuntimeContext runtimeContext,
                 @NonNull AbsUMFSimpleCallback<OUTPUT> callback);
}
