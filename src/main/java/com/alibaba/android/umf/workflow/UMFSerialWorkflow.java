/*
 * Chains service calls through callbacks. execute finds the instance delegate in the run context.
 * next then runs the service whose id is at the current index, and that service's success callback
 * recurses with the next index and its output. A step starts only when the previous one answers,
 * so a service that never calls back stalls the run.
 */
package com.alibaba.android.umf.workflow;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.IUMFInstanceDelegate;
import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFBaseIO;
import com.alibaba.android.umf.datamodel.UMFError;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.node.model.IUMFNodeModel;

import java.util.List;

/**
 * Runs a workflow's services one after another through the instance of the run context: each
 * service gets the output of the one before; the last output goes to the callback, and the first
 * failure ends the run.
 */
public class UMFSerialWorkflow implements IUMFWorkflow<UMFBaseIO, UMFBaseIO> {

    @Override
    public void execute(@NonNull List<IUMFNodeModel> nodes, @NonNull UMFBaseIO input, @NonNull UMFRuntimeContext runtimeContext,
                        @NonNull AbsUMFSimpleCallback<UMFBaseIO> callback) {
        IUMFInstanceDelegate instance = runtimeContext.getInstance() instanceof IUMFInstanceDelegate
            ? (IUMFInstanceDelegate) runtimeContext.getInstance() : null;
        // A context without an instance delegate fails at once with code -2002 and runs no
        // service.
        if (instance == null) {
            callback.onFailure(new UMFError("-2002", "no instance in the runtime context"));
            return;
        }
        next(instance, nodes, 0, input, runtimeContext, callback);
    }

    private void next(final IUMFInstanceDelegate instance, final List<IUMFNodeModel> nodes, final int index, UMFBaseIO input,
                      final UMFRuntimeContext runtimeContext, final AbsUMFSimpleCallback<UMFBaseIO> callback) {
        // Past the last node the current input is the result, so an empty node list hands the
        // original input straight to onSuccess.
        if (index >= nodes.size()) {
            callback.onSuccess(input);
            return;
        }
        instance.executeService(nodes.get(index).getId(), input, runtimeContext, new AbsUMFSimpleCallback<UMFBaseIO>() {
            @Override
            public void onSuccess(UMFBaseIO output) {
                next(instance, nodes, index + 1, output, runtimeContext, callback);
            }

            @Override
            public void onFailure(UMFError error) {
                callback.onFailure(error);
            }
        });
    }
}
