package com.taobao.etao.newcart.event;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * Tapping an item's quantity opens its quantity editor: the tapped item gets showQuantity and
 * every other item loses it (the list closes it again when scrolled), then the cart is drawn
 * again.
 */
public class TBSwitchQuantitySubscriber extends BaseSubscriber {

    @Override
    protected void onHandleEvent(TradeEvent event) {
        if (mComponent == null || mComponent.getFields() == null || mPresenter == null) {
            return;
        }
        boolean show = !"true".equals(String.valueOf(mComponent.getFields().get("showQuantity")));
        if (mIDMContext != null && mIDMContext.getComponents() != null) {
            List<IDMComponent> components = mIDMContext.getComponents();
            for (IDMComponent component : components) {
                JSONObject fields = component.getFields();
                if (component != mComponent && "item".equals(component.getTag()) && fields != null
                        && "true".equals(String.valueOf(fields.get("showQuantity")))) {
                    fields.put("showQuantity", false);
                }
            }
        }
        mComponent.getFields().put("showQuantity", show);
        mPresenter.getViewManager().refresh();
    }
}
