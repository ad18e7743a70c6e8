package com.taobao.message.container.dynamic.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.OpenContext;

import java.util.List;

import io.reactivex.Observable;

/**
 * Creates the components of a page by name (and business id) and keeps the created ones, so that
 * later lookups and injected components share one instance per name and id.
 */
public interface IComponentFactory {

    void bindOpenContext(OpenContext openContext);

    Observable<IComponentized> getComponent(String componentName);

    Observable<IComponentized> getComponent(String componentName, @Nullable String bizId);

    Observable<IComponentized> getComponent(@NonNull ComponentInfo componentInfo);

    IComponentized getComponentFromMemory(String componentName);

    IComponentized getComponentFromMemory(String componentName, @Nullable String bizId);

    IComponentized pollComponentFromMemory(String componentName);

    IComponentized pollComponentFromMemory(String componentName, @Nullable String bizId);

    List<IComponentized> getAllComponentsFromMemory();

    int injectComponent(IComponentized componentized);

    int injectComponent(IComponentized componentized, String bizId);
}
