/*
 * Property section view contract. It takes the sku properties to draw, updates which values are
 * checked, disabled or shown with a tag, and hears of a value added by its ppath.
 */
package com.taobao.tao.sku.view.property;

import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.tao.sku.view.base.IBaseSkuView;

import java.util.List;

public interface IPropertyView extends IBaseSkuView {

    void setPropertyList(List<SkuBaseNode.SkuProperty> skuPropertyList);

    void updateCheckStatus(List<String> checkedList, List<String> disableList, List<String> showTagableList);

    void onPropValueAdded(String ppath);
}
