/*
 * Shows the SKU input components and passes edits on them back to the model wrapper.
 * notifyDataSetChanged draws the wrapper's whole component list, or hides the view when the
 * wrapper or the list is empty. setExtKVS and uncheckExtKey send user changes into the wrapper.
 * Changes to a single ext component come back through onExtComponentChanged, which updates just
 * that component in the view.
 */
package com.taobao.tao.sku.presenter.components;

import com.taobao.android.detail.sdk.model.sku.BaseSkuInputComponent;
import com.taobao.android.detail.sdk.model.sku.ExtSkuComponentModel;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.base.BasePresenter;
import com.taobao.tao.sku.view.component.ComponentView;
import com.taobao.tao.sku.view.component.IComponentView;

import java.util.ArrayList;

public class ComponentPresenter extends BasePresenter<IComponentView> implements NewSkuModelWrapper.ExtComponentChangedListener, IComponentPresenter<IComponentView> {

    public ComponentPresenter(ComponentView componentView) {
        super(componentView);
    }

    @Override
    public NewSkuModelWrapper getSkuModel() {
        return mNewSkuModelWrapper;
    }

    @Override
    public void setSkuModel(NewSkuModelWrapper newSkuModelWrapper) {
        super.setSkuModel(newSkuModelWrapper);
        // A null wrapper is still stored by the super call but is not registered, so it will never
        // send component changes here.
        if (newSkuModelWrapper != null) {
            newSkuModelWrapper.registerExtComponentChangedListener(this);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (null == mView) {
            return;
        }

        // Both the empty wrapper and the empty component list hide the view. Nothing is drawn in
        // either case.
        if (NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            //数据为空，view影藏
            mView.hideView(true);
            return;
        }
        ArrayList<BaseSkuInputComponent> components = mNewSkuModelWrapper.getSkuComponents();
        if (CheckUtils.isEmpty(components)) {
            //没有控件数据  view影藏
            mView.hideView(true);
            return;
        }
        // The whole list is drawn at once. Later changes to one component come through
        // onExtComponentChanged instead of a full redraw.
        mView.drawComponents(components);
    }

    @Override
    public void setExtKVS(String key, String value, boolean select, boolean enable) {
        // When the wrapper is empty the edit is dropped, and the view is left as it is.
        if (NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            return;
        }
        mNewSkuModelWrapper.setExtComponentParams(key, value, select, enable);
    }

    @Override
    public void uncheckExtKey(String key) {
        if (NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            return;
        }
        mNewSkuModelWrapper.uncheckExtComponentKey(key);
    }

    @Override
    public void onExtComponentChanged(ExtSkuComponentModel model) {
        if (null == mView) {
            return;
        }

        // Fires only while a view is attached. The model is passed on unchanged.
        mView.updateExtSkuComponent(model);
    }
}
