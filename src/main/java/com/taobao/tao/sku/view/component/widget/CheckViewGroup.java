/*
 * A multi-select variant of RadioViewGroup: elements come from checkbox data, and a click toggles
 * only the tapped chip, leaving the others as they are, then publishes the joined selection as a
 * user click.
 */
package com.taobao.tao.sku.view.component.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.detail.sdk.model.sku.BaseSkuInputComponent;
import com.taobao.android.detail.sdk.model.sku.SkuCheckBoxData;
import com.taobao.tao.sku.presenter.components.IComponentPresenter;
import com.taobao.tao.sku.view.component.IComponentView;

import java.util.List;

public class CheckViewGroup extends RadioViewGroup {

    public CheckViewGroup(Context context, ViewGroup vgView, BaseSkuInputComponent component,
                          IComponentPresenter presenter,IComponentView componentView) {
        super(context, vgView, component, presenter,componentView);
        // Publishes the initial selection once the base constructor has built every chip.
        super.init();
    }

    @Override
    public List<BaseSkuInputComponent.Element> getElements(BaseSkuInputComponent component) {
        // Called from the base constructor before this subclass's fields exist, so it must rely
        // only on its argument.
        List<BaseSkuInputComponent.Element> elements = ((SkuCheckBoxData) component).elements;
        return elements;
    }

    @Override
    public void onClick(View v) {
        ((CheckView) v).click();
        setSelectedValue(true);
    }

}
