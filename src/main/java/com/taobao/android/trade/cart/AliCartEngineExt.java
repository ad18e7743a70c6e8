package com.taobao.android.trade.cart;

import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.Configuration;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.list.CartAdapter;

/**
 * The cart engine over a list view (CartListView): the kit's list adapter, plus the app's own
 * events (posted as cart events of this engine) and a scroll back to the top.
 */
public class AliCartEngineExt extends AbsCartEngine<CartAdapter, ICartAdapterView<CartAdapter>> {

    public AliCartEngineExt(@NonNull Configuration cfg) {
        super(cfg);
    }

    @Override
    public CartAdapter onCreateAdapter() {
        return new CartAdapter(this);
    }

    /**
     * Posts an event with no param to the subscribers of this engine's event center.
     */
    public void postEvent(int eventId) {
        getEventCenter().postEvent(CartEvent.of(eventId, this));
    }

    /**
     * Shows the list from its first row; does nothing before the list is bound.
     */
    public void backToTop() {
        ICartAdapterView<CartAdapter> adapterView = getCartAdapterView();
        if (adapterView == null) {
            return;
        }
        View view = adapterView.get();
        if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        }
    }
}
