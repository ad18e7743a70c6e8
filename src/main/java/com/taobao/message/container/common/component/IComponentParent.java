package com.taobao.message.container.common.component;

/**
 * A component that holds other components (see AbsComponent.assignParent).
 */
public interface IComponentParent {
}
