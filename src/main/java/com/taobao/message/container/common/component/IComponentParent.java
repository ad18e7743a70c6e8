package com.taobao.message.container.common.component;

import com.taobao.message.container.common.event.IEventNode;

import io.reactivex.Observable;

/**
 * A component that holds other components (see AbsComponent.assignParent).
 */
public interface IComponentParent {

    /** The node events of the children go on to. */
    IEventNode getDispatchParent();

    /** The child with this id, at once if it is there, else when it is assembled. */
    <T> Observable<T> observeComponentById(String id);
}
