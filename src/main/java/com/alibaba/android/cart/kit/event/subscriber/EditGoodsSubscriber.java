/*
 * Toggles one goods component's edit mode between NON and EDIT and then refreshes the engine. A
 * param that is not an EditableGoodsComponent, null included, returns FAILURE and nothing is
 * refreshed.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.model.EditableGoodsComponent;
import com.taobao.android.trade.event.EventResult;

/**
 * 编辑商品
 */
public class EditGoodsSubscriber extends AbsCartSubscriber {
    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        Object object = event.getParam();
        if (object != null
                && object instanceof EditableGoodsComponent) {
            EditableGoodsComponent ec = (EditableGoodsComponent) object;
            // A mode other than NON or EDIT stays as it is, but the refresh and SUCCESS still
            // happen.
            if (ec.getEditMode() == EditMode.NON) {
                ec.setEditMode(EditMode.EDIT);
            } else if (ec.getEditMode() == EditMode.EDIT) {
                ec.setEditMode(EditMode.NON);
            }

            AbsCartEngine engine = event.getEngine();
            engine.refresh();
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }
}
