/*
 * Attribute binding for one view: on onCreateView it hands itself and its BindContext to the
 * attribute sync registered for the view's class or for the nearest registered superclass.
 */
package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;

public class AttributesBinding extends AttributeEvent {
    private BindContext bindContext;
    public AttributesBinding(View view,BindContext bindContext){
        super(view);
        this.bindContext = bindContext;
    }
    public void onCreateView(SyncRegister syncRegister){
        findAttributeSync(view.getClass(),syncRegister).onCreateView(this,bindContext);
    }
    /**
     * Lookup stops at View: a class with no registration defers to its superclass, and View or
     * null takes the View.class entry.
     */
    private IAttributesSync findAttributeSync(Class viewClass,SyncRegister syncRegister){
        if(viewClass == null  || View.class == viewClass){
            return syncRegister.getAttributeSync(View.class);
        }
        IAttributesSync attributesSync = syncRegister.getAttributeSync(viewClass);
        if(attributesSync != null){
            return attributesSync;
        }
        Class superClass = viewClass.getSuperclass();
        return this.findAttributeSync(superClass,syncRegister);
    }
}
