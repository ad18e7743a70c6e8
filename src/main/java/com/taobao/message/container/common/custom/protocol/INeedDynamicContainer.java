package com.taobao.message.container.common.custom.protocol;

/**
 * A page (activity or fragment) that hosts a dynamic container.
 */
public interface INeedDynamicContainer {
    OpenContext getDynamicContainer();
}
