/*
 * Keeps a data model, its observable fields by name, an event bus and optional lifecycle models
 * keyed by int id. updateData and forceSync rebuild the field map and then post ON_DATA_LOADED on
 * the bus, which is how listeners registered there learn to resync. The lifecycle callbacks pass
 * each activity stage on to every registered LifecycleModel, and destroy also drops them all.
 */
package com.taobao.message.zhouyi.databinding.support;

import com.taobao.message.kit.eventbus.EventBus;
import com.taobao.message.zhouyi.databinding.ILifecycle;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.util.POJOBuilder;

import java.util.HashMap;
import java.util.Map;

public class ViewModel implements ILifecycle, IViewModel {

    /**
     * Replaced as a whole on each rebuild, never merged, so a field missing from the new model
     * disappears.
     */
    private Map<String, IObserableField> obFields = new HashMap<>();

    private EventBus eventBus = new EventBus();

    private Object dataModel;

    public Map<Integer, LifecycleModel> lifecycleModels;


    public void updateData(Object dataModel) {
        // Compares by reference, so passing the same object again after changing it rebuilds
        // nothing; forceSync covers that case.
        boolean equals = this.dataModel == dataModel;
        this.dataModel = dataModel;
        if (!equals) {
            obFields = buildObservableFields();
            notifySyncManager();
        }
    }

    /**
     * Three cases: a null model gives an empty map, a ViewModelPOJO supplies its own map, and any
     * other object is read through POJOBuilder.
     */
    public Map<String, IObserableField> buildObservableFields() {
        Map<String, IObserableField> fields = new HashMap<>();
        if (dataModel == null) {
            return fields;
        }
        if (this.dataModel instanceof ViewModelPOJO) {
            // The POJO's own map instance is used, so fields added to it later through addField
            // are visible here without a rebuild.
            return ((ViewModelPOJO)this.dataModel).getObFields();
        }
        return POJOBuilder.build(dataModel).getObFields();
    }

    @Override
    public IObserableField getValue(String fieldName) {
        // Both a null name and an unknown name give null.
        if (fieldName == null) {
            return null;
        }
        return obFields.get(fieldName);
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    public Object getDataModel() {
        return dataModel;

    }

    @Override
    public void notifySyncManager() {
        // Posts a new event on every call, even when the field map did not change.
        getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
    }

    public void forceSync() {
        obFields = buildObservableFields();
        notifySyncManager();
    }

    /**
     * optional lifecycle call backs
     * @param id
     * @return the model registered for id, or null
     */
    public LifecycleModel getLifecycleModel(int id) {
        if (lifecycleModels != null && lifecycleModels.containsKey(id)) {
            return lifecycleModels.get(id);
        }
        return null;
    }


    /**
     * Creates the map on first use; a second model under the same id replaces the first.
     */
    public void setLifecycleModel(int id, LifecycleModel model) {
        if (lifecycleModels == null) {
            lifecycleModels = new HashMap<>();
        }
        lifecycleModels.put(id, model);
    }


    @Override
    public void onViewCreated() {
        if (lifecycleModels != null && lifecycleModels.size() > 0) {
            // HashMap order, so models are called in no defined order; the same holds for the
            // other callbacks.
            for (int key : lifecycleModels.keySet()) {
                LifecycleModel model = lifecycleModels.get(key);
                if (model != null) {
                    model.onCreate();
                }
            }
        }
    }

    @Override
    public void onActivityResume() {
        if (lifecycleModels != null && lifecycleModels.size() > 0) {
            for (int key : lifecycleModels.keySet()) {
                LifecycleModel model = lifecycleModels.get(key);
                if (model != null) {
                    model.onResume();
                }
            }
        }
    }

    @Override
    public void onActivityPause() {
        if (lifecycleModels != null && lifecycleModels.size() > 0) {
            for (int key : lifecycleModels.keySet()) {
                LifecycleModel model = lifecycleModels.get(key);
                if (model != null) {
                    model.onPause();
                }
            }
        }
    }

    @Override
    public void onActivityStop() {
        if (lifecycleModels != null && lifecycleModels.size() > 0) {
            for (int key : lifecycleModels.keySet()) {
                LifecycleModel model = lifecycleModels.get(key);
                if (model != null) {
                    model.onStop();
                }
            }
        }
    }

    @Override
    public void onActivityDestory() {
        if (lifecycleModels != null) {
            if (lifecycleModels.size() > 0) {
                for (int key : lifecycleModels.keySet()) {
                    LifecycleModel model = lifecycleModels.get(key);
                    if (model != null) {
                        model.onDestroy();
                    }
                }
            }
            // After destroy the map is null, and a later setLifecycleModel starts a new one.
            lifecycleModels.clear();
            lifecycleModels = null;
        }
    }
}
