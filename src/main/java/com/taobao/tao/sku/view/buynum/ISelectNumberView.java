/*
 * View contract for the number picker. It takes the list of selectable counts and is told when it
 * becomes visible or hidden.
 */
package com.taobao.tao.sku.view.buynum;

import com.taobao.android.detail.sdk.model.node.ItemNode;
import com.taobao.tao.sku.view.base.IBaseSkuView;

import java.util.List;

public interface ISelectNumberView extends IBaseSkuView {

    void setNumberList(List<ItemNode.MultipleCountItem> numbers);

    void onViewVisible();

    void onViewInvisible();
}
