/*
 * Toggles a shop component's edit mode between NON and EDIT, hands the shop to the engine's
 * SessionState through editShop, and refreshes the engine. A param that is not an
 * EditableShopComponent returns FAILURE with no state change.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.core.SessionState;
import com.alibaba.android.cart.kit.model.EditableShopComponent;
import com.taobao.android.trade.event.EventResult;

/**
 * 编辑商店
 */
public class EditShopSubscriber extends AbsCartSubscriber {

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        Object object = event.getParam();
        if (object != null
                && object instanceof EditableShopComponent) {
            EditableShopComponent ec = (EditableShopComponent) object;
            // Any mode other than NON or EDIT is kept as it is.
            if (ec.getEditMode() == EditMode.NON) {
                ec.setEditMode(EditMode.EDIT);
            } else if (ec.getEditMode() == EditMode.EDIT) {
                ec.setEditMode(EditMode.NON);
            }

            AbsCartEngine engine = event.getEngine();
            SessionState sessionState = (SessionState)engine.getService(SessionState.class);
            // editShop receives the component after its mode has been flipped.
            sessionState.editShop(ec);
            engine.refresh();

            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }
}
