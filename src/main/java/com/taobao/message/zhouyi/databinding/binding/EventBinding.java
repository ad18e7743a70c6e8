/*
 * Binds one event expression on a view by looking up an IEventSync under the event type and
 * letting it attach the expression with the BindContext.
 */
package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.taobao.message.zhouyi.databinding.support.BindContext;

public class EventBinding {
    private View view;
    /**
     * 事件类型，用于查找对应的IEventSync
     */
    private String eventType;
    /**
     * 事件表达式
     */
    private String event;

    private BindContext bindContext;
    public EventBinding(View view,String event,String eventType,BindContext bindContext){
        this.view = view;
        this.event = event;
        this.eventType = eventType;
        this.bindContext = bindContext;
    }
    public void executeBinding(SyncRegister syncRegister){
        IEventSync iEventSync = syncRegister.getEventSync(this.eventType);
        // An event type with no registered sync leaves the view unbound, without error.
        if(iEventSync != null){
            iEventSync.bindEvent(this.view,this.event,bindContext);
        }

    }
}
