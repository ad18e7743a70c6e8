/*
 * Component section view contract. It draws the list of input components, runs a NotifyActionModel
 * action, and redraws from an ExtSkuComponentModel update.
 */
package com.taobao.tao.sku.view.component;

import com.taobao.android.detail.sdk.model.sku.BaseSkuInputComponent;
import com.taobao.android.detail.sdk.model.sku.ExtSkuComponentModel;
import com.taobao.tao.sku.entity.dto.NotifyActionModel;
import com.taobao.tao.sku.view.base.IBaseSkuView;

import java.util.ArrayList;

public interface IComponentView extends IBaseSkuView {

    void drawComponents(ArrayList<BaseSkuInputComponent> components);

    void doAction(NotifyActionModel notifyActionModel);

    void updateExtSkuComponent(ExtSkuComponentModel extSkuComponentModel);
}
