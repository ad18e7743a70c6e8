/*
 * Plays an ease animation on the event's view, choosing the easing by the event's type name and
 * taking the duration from the event.
 */
package com.taobao.message.zhouyi.databinding.sync;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.anim.ease.manager.EaseAnimatorApi;
import com.taobao.message.zhouyi.databinding.anim.ease.manager.EaseType;
import com.taobao.message.zhouyi.databinding.binding.IAnimateSync;
import com.taobao.message.zhouyi.databinding.event.AnimateEvent;

public class AnimateSync implements IAnimateSync {

    public static transient  volatile IpChange $ipChange;

    @Override
    public boolean executeSync(AnimateEvent event, IViewModel iViewModel){

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("executeSync.(Lcom/taobao/message/zhouyi/databinding/event/AnimateEvent;Lcom/taobao/message/zhouyi/databinding/IViewModel;)Z",
                    new Object[]{this, event, iViewModel});
        }

        // EaseType.valueOf needs the exact constant name: an unknown name throws
        // IllegalArgumentException and a null name throws NullPointerException, so nothing plays
        // in those cases.
        EaseAnimatorApi.type(EaseType.valueOf(event.getType()))
                .duration(event.getDuration())
                .play(event.getView());
        // Reports true whenever the animation was started.
        return true;
    }
}
