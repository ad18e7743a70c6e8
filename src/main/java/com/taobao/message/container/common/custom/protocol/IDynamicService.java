package com.taobao.message.container.common.custom.protocol;

/**
 * The binder of a service that hands out classes by name (see ServiceHubTransformer); null when it
 * has none of that name.
 */
public interface IDynamicService<T> {
    Class<? extends T> getTarget(String name);
}
