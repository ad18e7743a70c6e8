/*
 * Turns a stream of component descriptions into a stream of the runtime contexts of the loaded
 * components. Each ComponentInfo is handed to OpenContext.getComponent, and every component that
 * lookup emits is mapped to its RuntimeContext. When a Bundle was given at construction, that same
 * Bundle is set as the parameter on each context before it is passed on.
 */
package com.taobao.message.container.common.component;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.protocol.OpenContext;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class LoadComponentTransformer implements ObservableTransformer<ComponentInfo, RuntimeContext> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "LoadComponentTransformer";
    private Bundle mParam;
    private OpenContext mOpenContext;

    public LoadComponentTransformer(OpenContext base){
        mOpenContext = base;
    }

    public LoadComponentTransformer(OpenContext base, Bundle param){
        mOpenContext = base;
        mParam = param;
    }

    @Override
    public ObservableSource<RuntimeContext> apply(Observable<ComponentInfo> upstream) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){return (ObservableSource)change.ipc$dispatch("apply.(Lio/reactivex/Observable;)Lio/reactivex/ObservableSource;",new Object[]{this,upstream});}

        // flatMap subscribes to each lookup as its info arrives, so contexts can come out in a
        // different order from the infos when lookups finish at different times.
        Observable observable = upstream.flatMap(componentInfo ->
                mOpenContext.getComponent(componentInfo).map(iComponentized -> {
                    RuntimeContext runtimeContext = iComponentized.getRuntimeContext();
                    if(mParam != null){
                        runtimeContext.setParam(mParam);
                    }
                    return runtimeContext;
        }));
        return observable;
    }


}
