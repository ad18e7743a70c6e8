/*
 * Base for abilities, parameterised by the runtime context type they need. Callers enter through
 * executeWithData with either raw JSON or an AKBaseAbilityData; the JSON form wraps the input and
 * delegates to the data form, which calls the abstract onExecuteWithData that subclasses
 * implement. createErrorResult builds an error result from a code, a message and an exit-chain
 * flag.
 */
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 能力基类
 */
public abstract class AKBaseAbility <T extends AKAbilityRuntimeContext>{
    public static transient volatile IpChange $ipChange;

    /** 回调类型: 成功 / 失败 (AKIAbilityCallback.callback 的 type). */
    public static final String CALLBACK_SUCCESS = "success";
    public static final String CALLBACK_FAILURE = "failure";

    /**
     * 执行能力
     * @param inputJson input
     * @param runtimeContext 能力运行时上下文
     * @param callback callback
     */
    public AKAbilityExecuteResult executeWithData(JSONObject inputJson,T runtimeContext, AKIAbilityCallback callback) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (AKAbilityExecuteResult) ipChange.ipc$dispatch("executeWithData.(Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/android/abilitykit/AKAbilityRuntimeContext;Lcom/taobao/android/abilitykit/AKIAbilityCallback;)Lcom/taobao/android/abilitykit/AKAbilityExecuteResult;",new Object[]{this,inputJson,runtimeContext,callback});
        }

        // Null JSON returns error 10002 with needExitChain true instead of reaching the
        // AKBaseAbilityData constructor, which would dereference it.
        if(inputJson == null){
            return new AKAbilityErrorResult(new AKAbilityError(10002,  "inputJson 为空"),true);
        }
        return  executeWithData(new AKBaseAbilityData(inputJson), runtimeContext, callback);
    }

    /**
     * 执行能力
     * @param inputData input
     * @param runtimeContext 能力运行时上下文
     * @param callback callback
     */
    public AKAbilityExecuteResult executeWithData(AKBaseAbilityData inputData, T runtimeContext, AKIAbilityCallback callback) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (AKAbilityExecuteResult) ipChange.ipc$dispatch("executeWithData.(Lcom/taobao/android/abilitykit/AKBaseAbilityData;Lcom/taobao/android/abilitykit/AKAbilityRuntimeContext;Lcom/taobao/android/abilitykit/AKIAbilityCallback;)Lcom/taobao/android/abilitykit/AKAbilityExecuteResult;",new Object[]{this,inputData,runtimeContext,callback});
        }

        // No null check here: a null inputData is passed straight to the subclass.
        return onExecuteWithData(inputData, runtimeContext, callback);
    }

    public AKAbilityErrorResult createErrorResult(int errorCode, String errorMessage, boolean needExitChain) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            // The primitive arguments are boxed so they fit the dispatch's Object array.
            return (AKAbilityErrorResult) ipChange.ipc$dispatch("createErrorResult.(ILjava/lang/String;Z)Lcom/taobao/android/abilitykit/AKAbilityErrorResult;",new Object[]{this,new Integer(errorCode),errorMessage,new Boolean(needExitChain)});
        }

        return new AKAbilityErrorResult(new AKAbilityError(errorCode, errorMessage), needExitChain);
    }

    /**
     * 执行能力
     * @param inputData input
     * @param runtimeContext 能力运行时上下文
     * @param callback callback
     */
    public abstract AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData inputData, T runtimeContext, AKIAbilityCallback callback);
}
