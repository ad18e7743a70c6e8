/*
 * Carries the state one ability run needs: Android context, UI container, view model, a JSON
 * storage shared along the chain, the engine and an optional user context. Context and engine are
 * held through WeakReference, so once nothing else holds them their getters return null;
 * container, view model, chain storage and user context are held strongly. Chain storage is
 * created lazily on first read, so every caller of getChainStorage on the same instance gets one
 * shared JSONObject until setChainStorage replaces it. Each getter and setter first hands off to
 * $ipChange when one is installed.
 */
package com.taobao.android.abilitykit;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

/**
 * 能力运行过程中的上下文，用于在整个能力运行过程中传递所需要的参数
 * 如果需要跟业务结合，那么可以继承此类，并且设置userContext为{@link AKUserContext}
 */
public class AKAbilityRuntimeContext {
    public static transient volatile IpChange $ipChange;

    /**
     * UI显示容器
     */
    private AKIContainer container;

    /**
     * 上下文
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * view model
     */
    private AKIViewModel viewModel;

    /**
     * 提供接口方法的数据共享
     */
    private JSONObject chainStorage;

    /**
     * 能力引擎
     */
    private WeakReference<AKAbilityEngine> abilityEngineWeakReference;

    /**
     * Raw type; getUserContext returns it under whatever T the caller asks for.
     */
    private AKUserContext userContext;

    public Context getContext() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (Context) ipChange.ipc$dispatch("getContext.()Landroid/content/Context;",new Object[]{this});
        }

        // Null until setContext has been called at least once.
        if (contextWeakReference == null) {
            return null;
        }

        // Can still be null when the Context was collected or setContext(null) was used.
        return contextWeakReference.get();
    }

    public void setContext(Context context) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setContext.(Landroid/content/Context;)V",new Object[]{this,context});
            return;
        }

        // A new WeakReference is made on each call; setting null stores a reference whose get() is
        // null, so getContext returns null just as when never set.
        this.contextWeakReference = new WeakReference<Context>(context);
    }

    public AKIContainer getContainer() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (AKIContainer) ipChange.ipc$dispatch("getContainer.()Lcom/taobao/android/abilitykit/AKIContainer;",new Object[]{this});
        }

        return container;
    }

    public void setContainer(AKIContainer container) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setContainer.(Lcom/taobao/android/abilitykit/AKIContainer;)V",new Object[]{this,container});
            return;
        }

        this.container = container;
    }

    public AKIViewModel getViewModel() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (AKIViewModel) ipChange.ipc$dispatch("getViewModel.()Lcom/taobao/android/abilitykit/AKIViewModel;",new Object[]{this});
        }

        return viewModel;
    }

    public void setViewModel(AKIViewModel viewModel) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setViewModel.(Lcom/taobao/android/abilitykit/AKIViewModel;)V",new Object[]{this,viewModel});
            return;
        }

        this.viewModel = viewModel;
    }

    public JSONObject getChainStorage() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (JSONObject) ipChange.ipc$dispatch("getChainStorage.()Lcom/alibaba/fastjson/JSONObject;",new Object[]{this});
        }

        // Lazy creation: after setChainStorage(null) the next read makes a fresh empty object, so
        // data stored before is no longer reachable here.
        if (chainStorage == null) {
            chainStorage = new JSONObject();
        }
        return chainStorage;
    }

    public void setChainStorage(JSONObject chainStorage) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setChainStorage.(Lcom/alibaba/fastjson/JSONObject;)V",new Object[]{this,chainStorage});
            return;
        }

        // Replacing the object means holders of the previous one no longer share data with this
        // context.
        this.chainStorage = chainStorage;
    }

    public AKAbilityEngine getAbilityEngine() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (AKAbilityEngine) ipChange.ipc$dispatch("getAbilityEngine.()Lcom/taobao/android/abilitykit/AKAbilityEngine;",new Object[]{this});
        }

        if (abilityEngineWeakReference == null) {
            return null;
        }

        return abilityEngineWeakReference.get();
    }

    public void setAbilityEngine(AKAbilityEngine engine) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setAbilityEngine.(Lcom/taobao/android/abilitykit/AKAbilityEngine;)V",new Object[]{this,engine});
            return;
        }

        // Held weakly, so this context does not keep the engine alive.
        this.abilityEngineWeakReference = new WeakReference<AKAbilityEngine>(engine);
    }

    /**
     * T is only inferred at the call site and nothing checks it against the stored object, so a
     * wrong T surfaces as ClassCastException where the value is used.
     */
    public <T> AKUserContext<T> getUserContext() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (AKUserContext) ipChange.ipc$dispatch("getUserContext.()Lcom/taobao/android/abilitykit/AKUserContext;",new Object[]{this});
        }

        return userContext;
    }

    public void setUserContext(AKUserContext userContext) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setUserContext.(Lcom/taobao/android/abilitykit/AKUserContext;)V",new Object[]{this,userContext});
            return;
        }

        this.userContext = userContext;
    }
}
