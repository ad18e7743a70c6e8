/*
 * Related-items view contract: one setter that draws the related items from a ResourceNode.
 */
package com.taobao.tao.sku.view.property;

import com.taobao.android.detail.sdk.model.node.ResourceNode;
import com.taobao.tao.sku.view.base.IBaseSkuView;

public interface IRelatedView extends IBaseSkuView {

    void setRelatedItemList(ResourceNode data);
}
