/*
 * Toggles one goods component's edit mode between NON and EDIT, then refreshes the engine so the
 * views redraw. A param that is not an EditableGoodsComponent, null included, returns FAILURE
 * without refreshing.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.model.EditableGoodsComponent;
import com.taobao.android.trade.event.EventResult;

/**
 * 完成商品编辑
 */
public class EditGoodsFinishSubscriber extends AbsCartSubscriber {
    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        Object object = event.getParam();
        if (object != null
                && object instanceof EditableGoodsComponent) {
            EditableGoodsComponent ec = (EditableGoodsComponent) object;
            // Modes other than NON and EDIT are left unchanged, yet the engine still refreshes and
            // SUCCESS is returned.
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
