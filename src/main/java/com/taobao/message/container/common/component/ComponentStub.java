/*
 * Wraps a component so that creating its view and reporting its mount wait until inflate is
 * called, while the other lifecycle and event calls go straight to the wrapped component. The
 * isInflated flag gates getUIView and componentDidMount: before inflation the first returns null
 * and the second does nothing. inflate flips the flag once, then pulls the view and fires
 * componentDidMount. The runtime context passed to onCreate is kept by the stub and returned by
 * getRuntimeContext rather than forwarded. Most methods defer to a non-null static $ipChange hook
 * before running their own body.
 */
package com.taobao.message.container.common.component;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;

import java.util.Map;

public class ComponentStub<C extends AbsComponent> extends EventProcessor implements IComponentized {

    public static transient volatile IpChange $ipChange;

    private C mComponent;

    private boolean isInflated = false;

    private RuntimeContext mRuntimeContext;


    public ComponentStub(C component){
        mComponent = component;
    }

    /**
     * Factory that rejects null up front with a NullPointerException, so the forwarding methods
     * can use mComponent without checks.
     */
    public static <C extends AbsComponent> ComponentStub<C> create(@NonNull C component){
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){return (ComponentStub)change.ipc$dispatch("create.(Lcom/taobao/message/container/common/component/AbsComponent;)Lcom/taobao/message/container/common/component/ComponentStub;",new Object[]{component});}

        if(component == null){
            throw new NullPointerException("component is null!!!");
        }
        return new ComponentStub<>(component);
    }

    /**
     * The flag is set before getUIView and componentDidMount run, because both return early unless
     * isInflated is true; setting it afterwards would make both calls do nothing. The view
     * returned by getUIView is dropped here. Later calls to inflate do nothing, so inflate fires
     * the mount at most once per stub.
     */
    public void inflate(){
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){change.ipc$dispatch("inflate.()V",new Object[]{this});return;}

        if(!isInflated){
            isInflated = true;
            getUIView();
            componentDidMount();
        }
    }

    @NonNull
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){return (String)change.ipc$dispatch("getName.()Ljava/lang/String;",new Object[]{this});}

        return mComponent.getName();
    }

    @Override
    public int getVersion() {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){return ((Number)change.ipc$dispatch("getVersion.()I",new Object[]{this})).intValue();}

        return mComponent.getVersion();
    }

    @Nullable
    @Override
    public View getUIView() {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){return (View)change.ipc$dispatch("getUIView.()Landroid/view/View;",new Object[]{this});}

        // Asks the wrapped component on every call, so whatever view it returns after inflation is
        // passed back unchanged.
        if(isInflated){
            View view = mComponent.getUIView();
            return view;
        }
        return null;
    }

    @Nullable
    @Override
    public Map<String, Object> getSnapshot() {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){return (Map)change.ipc$dispatch("getSnapshot.()Ljava/util/Map;",new Object[]{this});}

        return mComponent.getSnapshot();
    }

    @Override
    public RuntimeContext getRuntimeContext() {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){return (RuntimeContext)change.ipc$dispatch("getRuntimeContext.()Lcom/taobao/message/container/common/component/RuntimeContext;",new Object[]{this});}

        return mRuntimeContext;
    }

    /**
     * Only stores the context; the wrapped component does not receive it from here.
     */
    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){change.ipc$dispatch("onCreate.(Lcom/taobao/message/container/common/component/RuntimeContext;)V",new Object[]{this,runtimeContext});return;}

        mRuntimeContext = runtimeContext;
    }

    /**
     * Forwarded whether or not the stub is inflated, unlike componentDidMount.
     */
    @Override
    public void componentWillMount(Object data) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){change.ipc$dispatch("componentWillMount.(Ljava/lang/Object;)V",new Object[]{this,data});return;}

        mComponent.componentWillMount(data);
    }

    @Override
    public void componentDidMount() {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){change.ipc$dispatch("componentDidMount.()V",new Object[]{this});return;}

        // A direct call made before inflate is dropped rather than queued; inflate is what
        // delivers the mount later.
        if(isInflated){
            mComponent.componentDidMount();
        }
    }

    @Override
    public void componentWillUnmount() {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){change.ipc$dispatch("componentWillUnmount.()V",new Object[]{this});return;}

        mComponent.componentWillUnmount();
    }

    @Override
    public void componentWillReceiveProps(Object nextProps) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){change.ipc$dispatch("componentWillReceiveProps.(Ljava/lang/Object;)V",new Object[]{this,nextProps});return;}

        mComponent.componentWillReceiveProps(nextProps);
    }

    @Override
    public void onReceive(NotifyEvent event) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){change.ipc$dispatch("onReceive.(Lcom/taobao/message/container/common/event/NotifyEvent;)V",new Object[]{this,event});return;}

        mComponent.onReceive(event);
    }

    /**
     * This is a dispatch method for super.
     * TargetClass: com.taobao.message.container.common.component.ComponentStub
     */
    public static Object ipc$super(ComponentStub stub, String name, Object... args)
    {
        try
        {
            // The hash is computed only for the message. With no cases to match, every name ends
            // in the InstantReloadException, and a null name throws a NullPointerException here
            // instead.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/message/container/common/component/ComponentStub"));
        }
        catch (Throwable undeclared$)
        {
            // The catch passes anything thrown, checked or not, through rethrow$ unchanged, so
            // this method never returns normally.
            throw rethrow$(undeclared$);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        // The cast to the type parameter is erased at runtime, so the original throwable is thrown
        // as is while the compiler treats it as T. The RuntimeException return type only lets
        // callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
