/*
 * Base class that ties one component to ActionManager. onCreate stores the component and binds
 * this bridge as a subscriber under the component's id. onDestroy removes every subscription whose
 * subscriber is this bridge and then drops the component. Overrides must call super, or the bridge
 * never binds or stays bound.
 */
package com.taobao.message.container.common.action;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.AbsComponent;

/**
 * desc   : 响应Action事件的桥接管理类，对应一个组件
 *
 */

public abstract class ActionBridge4Component<C extends AbsComponent> {

    public transient static volatile IpChange $ipChange;

    public C mComponent;

    @CallSuper
    public void onCreate(@NonNull C component) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onCreate.(Lcom/taobao/message/container/common/component/AbsComponent;)V", new Object[]{this,component});
            return;
        }
        // The runtime-context Bundle is passed only when the component has props; without props
        // the subscriptions carry no context and are invoked without binding.
        mComponent = component;
        //bind the object to ActionManager
        ActionManager.instance().bindObject(mComponent.getId(), this,
                component.getProps() == null ? null : component.getRuntimeContext().getParam());
    }

    @CallSuper
    public void onDestroy() {
        if ($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        //unBind the object from ActionManager
        ActionManager.instance().unBindObject(this);
        mComponent = null;
    }

}
