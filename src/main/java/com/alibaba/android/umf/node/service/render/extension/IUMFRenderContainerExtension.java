package com.alibaba.android.umf.node.service.render.extension;

import com.alibaba.android.umf.node.ability.IUMFExtension;

/**
 * The render service's container (the list that shows the render tree), as the component
 * creators it hosts know it.
 */
public interface IUMFRenderContainerExtension extends IUMFExtension {
}
