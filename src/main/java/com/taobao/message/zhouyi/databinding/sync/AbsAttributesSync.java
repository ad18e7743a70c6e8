/*
 * Keeps, per attribute name, one handler that pushes model values into a view and one that wires
 * view changes back into the model, and sends attribute refreshes to them. The constructor creates
 * both maps and then calls buildSyncs, where subclasses register handlers through chained bind
 * calls; the getters and syncToView later read the same maps. Each overridden method first checks
 * the static $ipChange slot and, when a replacement is installed there, forwards the call to it
 * with this instance as the first argument and skips its own body.
 */
package com.taobao.message.zhouyi.databinding.sync;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.IAttributesSync;
import com.taobao.message.zhouyi.databinding.binding.ISyncToModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.model.ValueXPath;
import com.taobao.message.zhouyi.databinding.support.BindContext;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsAttributesSync implements IAttributesSync {

    public static transient  volatile IpChange $ipChange;

    /**
     * Maps an attribute name to its model-to-view handler; a second bind under the same name
     * replaces the first. Its keys are separate from modelSyncMap, so one name such as "checked"
     * can have both kinds of handler.
     */
    private Map<String, ISyncToView> viewSyncMap;

    private Map<String, ISyncToModel> modelSyncMap;

    public AbsAttributesSync(){
        viewSyncMap = new HashMap<>();
        modelSyncMap = new HashMap<>();
        // buildSyncs runs from inside this constructor, after both maps exist so bind can store
        // into them, but before any subclass field initializer or constructor body has run, so
        // overrides must not rely on subclass instance state.
        buildSyncs();
    }

    @Override
    public IAttributesSync bind(String key, ISyncToView syncToView) {

        // hot-patch dispatch
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (IAttributesSync) change.ipc$dispatch("bind.(Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/binding/ISyncToView;)Lcom/taobao/message/zhouyi/databinding/binding/IAttributesSync;",
                    new Object[]{this, key, syncToView});
        }

        // Returning this lets registrations chain, as in bind("checked", toView).bind("checked",
        // toModel).
        viewSyncMap.put(key, syncToView);
        return this;

    }

    @Override
    public IAttributesSync bind(String key, ISyncToModel modelSync) {

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (IAttributesSync) change.ipc$dispatch("bind.(Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/binding/ISyncToModel;)Lcom/taobao/message/zhouyi/databinding/binding/IAttributesSync;",
                    new Object[]{this, key, modelSync});
        }

        modelSyncMap.put(key, modelSync);
        return this;

    }

    @Override
    public ISyncToView getSyncToView(String key) {

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ISyncToView) change.ipc$dispatch("getSyncToView.(Ljava/lang/String;)Lcom/taobao/message/zhouyi/databinding/binding/ISyncToView;",
                    new Object[]{this, key});
        }

        // A null key yields null before the map is consulted; an unregistered key also yields null
        // from the map.
        if (key == null) {
            return null;
        }
        return viewSyncMap.get(key);
    }

    @Override
    public ISyncToModel getSyncToModel(String key) {

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ISyncToModel) change.ipc$dispatch("getSyncToModel.(Ljava/lang/String;)Lcom/taobao/message/zhouyi/databinding/binding/ISyncToModel;",
                    new Object[]{this, key});
        }

        if (key == null) {
            return null;
        }
        return modelSyncMap.get(key);
    }

    public abstract void buildSyncs();

    @Override
    public void syncToView(AttributeEvent event, IViewModel iViewModel, String xpath) {

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("syncToView.(Lcom/taobao/message/zhouyi/databinding/event/AttributeEvent;Lcom/taobao/message/zhouyi/databinding/IViewModel;Ljava/lang/String;)V",
                    new Object[]{this, event, iViewModel, xpath});
            return ;
        }

        // Walks every attribute the event carries and skips those with no registered view handler.
        // The handler is given the attribute's bound path from getValueXPath, not a resolved
        // value, plus a null param, so it reads the value from the view model itself.
        Map<String, String> map = event.getAttributes();
        for (String key : map.keySet()) {
            ISyncToView iSyncToView = viewSyncMap.get(key);
            String valueXpath = event.getValueXPath(key);
            // only refresh attributes whose bound path intersects the changed path
            if(iSyncToView != null && new ValueXPath(valueXpath).cross(xpath)){
                iSyncToView.syncToView(event.getView(), valueXpath, iViewModel, null);
            }
        }
    }

    /**
     * The base version does nothing beyond forwarding; ImageViewSync overrides it to remember the
     * event under the view's id.
     */
    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreateView.(Lcom/taobao/message/zhouyi/databinding/event/AttributeEvent;Lcom/taobao/message/zhouyi/databinding/support/BindContext;)V",
                    new Object[]{this, event, bindContext});
        }
    }
}
