/*
 * Collects a view model's bindings and drives them through two moments. onViewCreated runs
 * attribute creation and viewCreated animations, and an ON_DATA_LOADED lifecycle event on the view
 * model's event bus ties each bound attribute to its observable field. Model-to-view sync goes
 * through an AttributeObserver on the field, and view-to-model sync goes through ISyncToModel.
 * Every instance looks syncs up in the one static REGISTER.
 */
package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.taobao.message.kit.eventbus.Subscribe;
import com.taobao.message.kit.eventbus.ThreadMode;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncManager {
    /**
     * Static and shared by all SyncManager instances and the bindings they run, so syncs
     * registered here apply everywhere.
     */
    public static SyncRegister REGISTER = new SyncRegister();

    private IViewModel iViewModel;

    private List<AttributesBinding> attributeBindingsList = new ArrayList<>();
    private List<AnimateBinding> animateBindings = new ArrayList<>();
    /**
     * Fields whose observers were already cleared in the current bindAttributesToViewModel pass;
     * the set is reset at the start of each pass.
     */
    private Set<IObserableField> clearedFields = new HashSet<>();

    public SyncManager(IViewModel iViewModel) {
        this.iViewModel = iViewModel;
        // Registering here lets onEventMainThread receive lifecycle events, so a constructed
        // manager already reacts to data loads.
        iViewModel.getEventBus().register(this);
    }

    public void bind(AttributesBinding attributesBinding) {
        // Bindings without attributes are dropped, so neither onViewCreated nor data binding ever
        // visits them.
        if (attributesBinding.hasAttributes()) {
            attributeBindingsList.add(attributesBinding);
        }
    }

    public void bind(EventBinding eventBinding) {
        // Event bindings are not stored; they attach right away.
        eventBinding.executeBinding(REGISTER);
    }

    public void bind(AnimateBinding animateBinding) {
        animateBindings.add(animateBinding);
    }

    public void onViewCreated() {
        for (AttributesBinding attributesBinding : attributeBindingsList) {
            attributesBinding.onCreateView(REGISTER);
        }
        for (AnimateBinding animateBinding : animateBindings) {
            if (isNeedExecuteAnim(animateBinding.getAttrName(), "viewCreated")) {
                animateBinding.executeSync(REGISTER);
            }
        }

    }

    /**
     * The timing is the second '_'-separated part of the key: 'alpha_viewCreated' matches
     * viewCreated, 'alpha' with no second part matches only viewCreated, and 'a_b_c' is judged by
     * 'b' alone.
     */
    public boolean isNeedExecuteAnim(String attrKey, String animType) {
        String[] params = attrKey.split("_");
        if (params.length < 2) {
            //未指定时机的动画只在viewCreated时执行
            if ("viewCreated".equals(animType)) {
                return true;
            }
            return false;
        }
        return params[1].equals(animType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LifecycleEvent lifecycleEvent) {
        if (lifecycleEvent.getAction() == LifecycleEvent.Action.ON_DATA_LOADED) {
            this.bindAttributesToViewModel();
        }
    }

    public void bindAttributesToViewModel() {
        // Emptying the set first lets each field be cleared once again in this pass, even if an
        // earlier pass cleared it.
        clearedFields.clear();
        for (AttributesBinding attributesBinding : attributeBindingsList) {
            for (String attrName : attributesBinding.getAttributes().keySet()) {
                String path = attributesBinding.getAttributes().get(attrName);
                this.bindAttributeToViewModel(
                        attributesBinding.getView(),
                        attrName,
                        path,
                        iViewModel);
            }
        }
    }

    //先绑定Model到View，再绑定View到Model
    private void bindAttributeToViewModel(View view, String attrName, String path, IViewModel iViewModel) {
        ISyncToView iSyncToView = findSyncToView(view, attrName);
        if (iSyncToView != null) {
            final AttributeObserver attributeObserver =
                    new AttributeObserver(view, path, iViewModel, iSyncToView);
            IObserableField iObserableField = iViewModel.getValue(path);
            if (iObserableField != null) {
                // Clears earlier observers once per binding pass so repeated data loads do not
                // stack duplicates. This also removes any other observer on the field that was
                // added before this pass. notifyDataChange then pushes the current value right away.
                if (clearedFields.add(iObserableField)) {
                    iObserableField.deleteObservers();
                }
                iObserableField.addObserver(attributeObserver);
                iObserableField.notifyDataChange();
            }
        }
        // View-to-model binding runs even when no ISyncToView was found or the path gave no field.
        ISyncToModel iSetModelValue = findSyncToModel(view, attrName);
        if (iSetModelValue != null) {
            iSetModelValue.bind(view, path, iViewModel);
        }

    }

    public ISyncToView findSyncToView(View view, String attrName) {
        return findAttributeSync(view.getClass()).getSyncToView(attrName);
    }

    public ISyncToModel findSyncToModel(View view, String attrName) {
        return findAttributeSync(view.getClass()).getSyncToModel(attrName);
    }

    /**
     * Same superclass walk as in AttributesBinding, but always against the static REGISTER.
     */
    private IAttributesSync findAttributeSync(Class viewClass) {
        if (viewClass == null || View.class == viewClass) {
            return REGISTER.getAttributeSync(View.class);
        }
        IAttributesSync attributesSync = REGISTER.getAttributeSync(viewClass);
        if (attributesSync != null) {
            return attributesSync;
        }
        Class superClass = viewClass.getSuperclass();
        return this.findAttributeSync(superClass);
    }
}
