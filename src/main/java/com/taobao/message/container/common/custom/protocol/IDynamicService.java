package com.taobao.message.container.common.custom.protocol;

/**
 * The binder of a service that hands out component classes by name (see ServiceHubTransformer);
 * null when it has none of that name.
 */
public interface IDynamicService {
    Class<?> getTarget(String name);
}
