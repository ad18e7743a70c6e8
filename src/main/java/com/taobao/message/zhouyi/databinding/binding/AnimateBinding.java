/*
 * Animation binding that runs itself through the animation sync registered for its view's class,
 * passing along the view model it was built with.
 */
package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.AnimateEvent;

public class AnimateBinding extends AnimateEvent {
    private IViewModel iViewModel;

    public AnimateBinding(String attrName, View view, String event, long animateDelayed, IViewModel iViewModel){
        super(attrName,view,event,animateDelayed);
        this.iViewModel = iViewModel;

    }

    public void executeSync(SyncRegister syncRegister){
        findAnimateSync(view.getClass(),syncRegister).executeSync(this,iViewModel);
    }

    /**
     * Walks up the superclass chain, e.g. a TextView subclass, then TextView, then View, and
     * returns the first registered sync; at View or a null class it returns whatever is registered
     * for View.class.
     */
    private IAnimateSync findAnimateSync(Class viewClass, SyncRegister syncRegister){
        if(viewClass == null  || View.class == viewClass){
            return syncRegister.getAnimateSync(View.class);
        }
        IAnimateSync animateSync = syncRegister.getAnimateSync(viewClass);
        if(animateSync != null){
            return animateSync;
        }
        Class superClass = viewClass.getSuperclass();
        return this.findAnimateSync(superClass,syncRegister);
    }
}
