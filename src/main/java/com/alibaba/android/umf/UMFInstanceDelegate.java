/*
 * Runs a named workflow or a single service for one plugin configuration and reports every outcome
 * through a callback rather than by return value. execute finds the workflow node for a code in
 * mPluginNode and asks mGlobalPluginCenter for the workflow implementation of that node's type. It
 * then fills a runtime context with the Android context, bizCode and this instance, and hands the
 * node list to that workflow. executeService resolves a service node, obtains the service object
 * and runs its before, execute and after hooks in that order. Both need the delegate initialised
 * first; otherwise they fail through the callback with an error code.
 */
package com.alibaba.android.umf;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFBaseIO;
import com.alibaba.android.umf.datamodel.UMFError;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.logger.UMFLogger;
import com.alibaba.android.umf.node.model.IUMFNodeModel;
import com.alibaba.android.umf.node.model.v2.UMFPluginNode;
import com.alibaba.android.umf.node.model.v2.UMFServiceNodeModel;
import com.alibaba.android.umf.node.model.v2.UMFWorkFlowNodeModel;
import com.alibaba.android.umf.node.service.IUMFService;
import com.alibaba.android.umf.workflow.IUMFWorkflow;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class UMFInstanceDelegate extends AbsUMFInstanceDelegate{

    public static final String TAG = "UMFInstanceDelegateV2";

    /**
     * Last runtime context used by execute. A context passed by the caller replaces it, and a null
     * argument reuses it, so successive execute calls without a context share one object.
     * executeService neither reads nor writes it.
     */
    @Nullable
    protected UMFRuntimeContext mRuntimeContext;

    /**
     * Turns a throwable's printed stack trace into a String for logging. If printing throws, a
     * fixed fallback message is returned instead of the exception propagating. Both writers are
     * closed in finally; StringWriter.close has no effect but declares IOException, which is why
     * that catch is empty.
     */
    public static String getStackTraceInfo(Throwable throwable) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);

            pw.flush();
            sw.flush();

            return sw.toString();
        } catch (Exception e){
            return "printStackTrace()转换错误";
        }finally {
            if(sw != null){
                try {
                    sw.close();
                } catch (IOException e) {
                    //ignore
                }
            }
            if(pw != null){
                pw.close();
            }
        }
    }

    @Override
    public void destroy(){
        super.destroy();
        UMFLogger.get().d(TAG, "destroy");
    }


    @Override
    public void execute(@NonNull String code,
                        @NonNull UMFBaseIO input,
                        @Nullable UMFRuntimeContext runtimeContext,
                        @Nullable final AbsUMFSimpleCallback<UMFBaseIO> callback) {
        // The base class runs first, before any validation, so its work happens even when this
        // method then fails with an error code.
        super.execute(code, input, runtimeContext, callback);
        //保证绝对不为null
        final AbsUMFSimpleCallback<UMFBaseIO> finalCallback = ensureCallback(callback);

        // Each failure path reports once and returns: -1000 for no plugin node, -2000 for no
        // workflow under the code, -2001 for a workflow with no nodes, and -2000 again for a
        // missing plugin center. The code -2000 alone therefore does not tell which lookup failed.
        if(mPluginNode == null) {
            finalCallback.onFailure(new UMFError("-1000", "mPluginNode is null, did you forget init first"));
            return;
        }
        UMFWorkFlowNodeModel workFlowNodeModel = mPluginNode.getWorkFlowNode(code);
        if(workFlowNodeModel == null){
            String errorMessage = "execute#WorkFlow is empty, make sure the config contains " + code;
            finalCallback.onFailure(new UMFError("-2000", errorMessage));
            UMFLogger.get().e(TAG, errorMessage);
            return;
        }
        List<IUMFNodeModel> workFlowNodes = workFlowNodeModel.getWorkFlowNodeModels();
        if(workFlowNodes == null || workFlowNodes.isEmpty()){
            String errorMessage = "there is no executor node belong to this workflow,code=" + code;
            finalCallback.onFailure(new UMFError("-2001", errorMessage));
            UMFLogger.get().e(TAG, errorMessage);
            return;
        }
        UMFGlobalPluginCenter plugin = mGlobalPluginCenter;
        if(plugin == null){
            finalCallback.onFailure(new UMFError("-2000", "plugin center is null, make sure you have init UMF properly, or make sure there is no memory leak!!!!!"));
            return;
        }
        IUMFWorkflow<UMFBaseIO, UMFBaseIO> workflow = plugin.getWorkFlow(workFlowNodeModel.type);
        // Example: a first call with null creates and caches a context, and a second call with
        // null gets that same object. A call passing context X replaces the cache, so the next
        // null call uses X.
        if(runtimeContext == null){
            if(mRuntimeContext == null){
                mRuntimeContext = new UMFRuntimeContext();
            }
            runtimeContext = mRuntimeContext;
        }else{
            mRuntimeContext = runtimeContext;
        }
        // These three setters overwrite whatever the caller stored in these slots on every call,
        // cached context included.
        runtimeContext.setContext(mContext);
        runtimeContext.setBizCode(mPluginNode.bizCode);
        runtimeContext.setInstance(this);
        UMFLogger.get().d(TAG, "start execute " + workFlowNodeModel.type + " workflow");
        //实际的组装nodeList执行流程的函数

        workflow.execute(workFlowNodes, input, runtimeContext, finalCallback);
        UMFLogger.get().d(TAG, "end execute " + workFlowNodeModel.type + " workflow");
    }

    @Override
    public void executeService(@NonNull String serviceId,
                               @NonNull final UMFBaseIO input,
                               @Nullable UMFRuntimeContext runtimeContext,
                               @NonNull final AbsUMFSimpleCallback<UMFBaseIO> callback) {
        // Error codes here: -3001 when the plugin node or service node is missing. -3002 when
        // creating the service throws (its message becomes the error text) or returns null. -3004
        // when a hook throws.
        if(mPluginNode == null){
            callback.onFailure(new UMFError("-3001", "plugin node is null, service cannot be found"));
            return;
        }
        UMFServiceNodeModel serviceNodeModel = mPluginNode.getServiceNode(serviceId);
        if(serviceNodeModel == null){
            callback.onFailure(new UMFError("-3001", "serviceNode of serviceId[" + serviceId + "] is null"));
            return;
        }
        IUMFService serviceObj;
        try {
            serviceObj = getOrCreateService(serviceNodeModel);
        } catch (Throwable e) {
            callback.onFailure(new UMFError("-3002", e.getMessage()));
            return;
        }
        if(serviceObj == null){
            callback.onFailure(new UMFError("-3002", "创建服务[serviceId: " + serviceId + "]失败，请确保调用了registerPluginCenter"));
            return;
        }
        // Unlike execute, a null context becomes a fresh one on each call and is never cached in
        // mRuntimeContext.
        if(runtimeContext == null){
            runtimeContext = new UMFRuntimeContext();
        }
        runtimeContext.setContext(mContext);
        runtimeContext.setBizCode(mPluginNode.bizCode);
        runtimeContext.setInstance(this);
        // Final copies let the anonymous callback below capture the service and context.
        final IUMFService finalServiceObj = serviceObj;
        final UMFRuntimeContext finalRuntimeContext = runtimeContext;
        try{
            UMFLogger.get().d(TAG, "executeService#before execute service=" + serviceId);
            serviceObj.onBeforeExecute(input, runtimeContext);
            // onAfterExecute runs only on success, before the caller's onSuccess; a failure is
            // passed straight to the caller without it.
            serviceObj.onExecute(input, runtimeContext, new AbsUMFSimpleCallback<UMFBaseIO>() {
                @Override
                public void onSuccess(UMFBaseIO obj) {
                    finalServiceObj.onAfterExecute(obj, finalRuntimeContext);
                    UMFLogger.get().d(TAG, "executeService#after execute service=" + serviceId);
                    callback.onSuccess(obj);
                }

                @Override
                public void onFailure(@NonNull UMFError error) {
                    callback.onFailure(error);
                }
            });
        } catch (Throwable e){
            // A synchronous throw from onBeforeExecute or onExecute is logged with its stack
            // trace, reported as -3004 and then rethrown. The caller therefore both gets the
            // failure callback and sees the exception.
            UMFLogger.get().e(TAG, "executeService#end failed execute service:" + serviceId + ", 请查看log中的verbose堆栈信息,trace=" + getStackTraceInfo(e));
            callback.onFailure(new UMFError("-3004", "execute failed, check log", e));
            throw e;
        }
    }
}
