/*
 * Opens the SKU page for a cart item when the event's param is an editable or SKU-invalid goods
 * component, after a one-second debounce and a network check. Before navigating, it stores the
 * item and an edit mode in the engine's IStorage service. It passes the item, SKU and area ids in
 * a bundle and requests a result under REQUEST_CODE_SHOW_SKU.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.core.IStorage;
import com.alibaba.android.cart.kit.core.RequestCode;
import com.alibaba.android.cart.kit.model.EditableGoodsComponent;
import com.alibaba.android.cart.kit.model.SkuInvalidGoodsComponent;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.protocol.navi.IACKNavigator;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.utils.Network;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

/**
 * 展示商品sku页面的事件响应
 *
 * */
public class ShowSkuSubscriber extends AbsCartSubscriber {

    /**
     * Time of the last event that passed the debounce; the initial 0 lets the first event through.
     */
    private long lastShowTimeMillis = 0;
    @Override
    protected EventResult onHandleEvent(CartEvent event) {

        long current = System.currentTimeMillis();
        // Events less than 1000 ms after the last accepted one fail at once. Example: accepted at
        // 5000, an event at 5800 gives 800 and is dropped, while one at 6000 gives 1000 and
        // proceeds.
        if ((current - lastShowTimeMillis) < 1000) {
            return EventResult.FAILURE;
        }
        // The time is recorded before the network and param checks, so an event that later fails
        // still starts a new one-second window.
        lastShowTimeMillis = System.currentTimeMillis();

        //网络不可用时弹出提示
        if (!Network.available(event.getContext())) {
            ACKWidgetFactory.showToast(event.getContext(), R.string.c9, Toast.LENGTH_SHORT);
            return EventResult.FAILURE;
        }

        Object param = event.getParam();
        if (param != null && param instanceof EditableGoodsComponent) {
            EditableGoodsComponent goods = (EditableGoodsComponent) param;
            if (goods.getItemComponent() != null) {
                // 进入到sku页面
                ItemComponent item = goods.getItemComponent();
                // The IStorage entries hold the full item and the goods component's own edit mode,
                // while the page bundle carries only the three ids.
                IStorage storage = event.getEngine().getService(IStorage.class);

                storage.put("current_item_component", item);
                storage.put("current_item_component_editmode", goods.getEditMode());
                Bundle bundle = new Bundle();
                bundle.putString("ItemId", item.getItemId());
                bundle.putString("SkuId", item.getSku().getSkuId());
                bundle.putString("AreaId", item.getSku().getAreaId());
                ACKNavigator.openPageForResult(event.getEngine().getContext(), IACKNavigator.Page.SKU,
                    RequestCode.REQUEST_CODE_SHOW_SKU, bundle);
                return EventResult.SUCCESS;
            }
        }

        if (param != null && param instanceof SkuInvalidGoodsComponent) {
            SkuInvalidGoodsComponent goods = (SkuInvalidGoodsComponent) param;
            if (goods.getItemComponent() != null) {
                // 进入到sku页面
                ItemComponent item = goods.getItemComponent();
                IStorage storage = event.getEngine().getService(IStorage.class);

                storage.put("current_item_component", item);
                // For SKU-invalid goods the stored edit mode is always EditMode.EDIT rather than
                // one read from the component.
                storage.put("current_item_component_editmode", EditMode.EDIT);
                Bundle bundle = new Bundle();
                bundle.putString("ItemId", item.getItemId());
                bundle.putString("SkuId", item.getSku().getSkuId());
                bundle.putString("AreaId", item.getSku().getAreaId());
                ACKNavigator.openPageForResult(event.getEngine().getContext(), IACKNavigator.Page.SKU,
                    RequestCode.REQUEST_CODE_SHOW_SKU, bundle);
                return EventResult.SUCCESS;
            }
        }

        // Reached when the param is null, of neither type, or has no ItemComponent; nothing is
        // opened.
        return EventResult.FAILURE;
    }
}
