/*
 * Manages the components stacked over a page as layers. The finders return Observables to
 * subscribe to, while add, remove, show, hide and notify act on a layer picked by component name
 * or, in the ById twins, by layer id.
 */
package com.taobao.message.container.common.layer;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.NotifyEvent;

import io.reactivex.Observable;

/**
 * The layers (components stacked over the page) of a container, by name, id or class.
 */
public interface ILayerManager {
    Observable<IComponentized> findLayerByName(String layerName);

    Observable<IComponentized> findLayerById(String layerId);

    Observable<IComponentized> findLayerByClass(Class clazz);

    int addLayer(String componentName, int zIndex, String bizId, String data);

    int removeLayer(String componentName);

    int removeLayerById(String layerId);

    int showLayer(String componentName);

    int showLayerById(String layerId);

    int hideLayer(String componentName);

    int hideLayerById(String layerId);

    void removeAllLayers();

    void notifyLayer(NotifyEvent event, String componentName);

    void notifyLayerById(NotifyEvent event, String layerId);

    void notifyLayers(NotifyEvent event);

    /**
     * With getLayerAt, lets a caller walk the layers by index without a lookup by name.
     */
    int getLayerCount();

    IComponentized getLayerAt(int index);
}
