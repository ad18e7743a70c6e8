/*
 * Renders the cart row that summarises invalid goods: a count label plus a clear button and a
 * favourite button. onViewCreated attaches one shared click listener to both buttons and caches
 * the count label, which onBind then fills from the bound CartClearInvalidComponent. Each click
 * looks up the current invalid goods for the engine's cart source and posts a business event that
 * carries that list; the event type depends on which button was tapped.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.model.CartClearInvalidComponent;
import com.alibaba.android.cart.kit.utils.CartUIBusiness;
import com.alibaba.android.cart.kit.utils.HolderCornerUtils;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

import java.util.List;

public class ClearInvalidViewHolder extends AbsCartViewHolder<View, CartClearInvalidComponent> {

    /**
     * Shared factory; each create call builds a new holder for the given engine, typed to
     * CartClearInvalidComponent.
     */
    public static final IViewHolderFactory<View, CartClearInvalidComponent, ClearInvalidViewHolder> FACTORY = new IViewHolderFactory<View, CartClearInvalidComponent, ClearInvalidViewHolder>() {
        @Override
        public ClearInvalidViewHolder create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
            return new ClearInvalidViewHolder(context, engine, CartClearInvalidComponent.class);
        }
    };

    public static final String TAG = "ClearInvalidViewHolder";

    public TextView mInvalidNumText;

    public ClearInvalidViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends CartClearInvalidComponent> componentClass) {
        super(context, engine, componentClass, ClearInvalidViewHolder.class);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        // attachToRoot is false, so the returned view is the inflated layout root; the parent is
        // used only for layout params and is not joined here.
        return mLayoutInflater.inflate(R.layout.aj, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // Both buttons share one listener, which branches on the tapped view's id.
        mRootView.findViewById(R.id.textview_clearinvalid_goods).setOnClickListener(mOnClickListener);
        mRootView.findViewById(R.id.textview_favorite).setOnClickListener(mOnClickListener);
        // Cached for onBind; binding before this runs would dereference a null field.
        mInvalidNumText = (TextView) mRootView.findViewById(R.id.textview_invalid_num);
    }

    @Override
    public void onBind(CartClearInvalidComponent data) {
        // A null component hides the whole row so stale content from an earlier bind is not shown.
        if (data == null) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        // Only the TOP corner type triggers setCorner; any other type makes no corner call here.
        if (data.getCornerType() == Component.CornerType.TOP) {
            HolderCornerUtils.setCorner(mRootView, -1, Component.CornerType.TOP,
                    HolderCornerUtils.getCornerSize(mEngine.getCartFrom()));
        }
        int num = data.getNum();
        // The string resource is a format pattern; the count is substituted into its placeholder,
        // so a num of 3 fills the pattern with 3.
        mInvalidNumText.setText(String.format(mContext.getResources().
                getString(R.string.b5), num));
        // Needed because an earlier null bind may have set the row to GONE.
        mRootView.setVisibility(View.VISIBLE);
    }


    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The list is fetched on each click from CartUIBusiness rather than taken from the
            // bound data; a null result ends the click with no event and no log.
            List<Component> invalids = CartUIBusiness.getAllInvalidGoods(mEngine.getCartFrom());
            if (invalids == null) {
                return;
            }
            // Only the two known ids post anything; any other id falls through silently.
            if (v.getId() == R.id.textview_clearinvalid_goods) {
                mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_CLEAR_INVALID, mEngine)
                        .putParam(invalids)
                        .build());
                CartLogProfiler.e(TAG, "onClick:textview_clearinvalid_goods");
            } else if (v.getId() == R.id.textview_favorite) {
                CartLogProfiler.e(TAG, "onClick:textview_favorite");
                mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_ADD_FAVOURITE, mEngine)
                        .putParam(invalids)
                        .build());
            }
        }
    };
}
