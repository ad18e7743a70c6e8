/*
 * Provides the view holder for the recommend slot to the view engine. CREATOR makes one holder per
 * engine, and onCreateView builds an empty vertical LinearLayout that fills the width and wraps
 * its height. onBindData acts only when the engine's context is the order detail activity: it
 * hands that activity a helper whose runnable clears this same container. onCreateView has to run
 * before onBindData, because the runnable keeps whatever container mContainer holds at bind time.
 */
package com.taobao.etao.orderlist.ultron.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.etao.orderlist.OrderRecommendHelper;
import com.taobao.etao.orderlist.TBOrderDetailActivity;

/**
 * The "native$recommend" slot at the foot of the order detail: a vertical container for the
 * recommended items. Binding hands the detail page a helper that empties the container when the
 * page closes.
 */
public class RecommendHolder extends AbsViewHolder {

    public static final IViewHolderCreator CREATOR = new IViewHolderCreator() {
        @Override
        public AbsViewHolder create(ViewEngine viewEngine) {
            return new RecommendHolder(viewEngine);
        }
    };

    private LinearLayout mContainer;

    public RecommendHolder(ViewEngine viewEngine) {
        super(viewEngine);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        // The engine's context is also what onBindData checks to reach the detail activity.
        mContainer = new LinearLayout(mEngine.mContext);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return mContainer;
    }

    @Override
    public void onBindData(@NonNull IDMComponent component) {
        // With any other context, nothing is registered, so nothing will clear the container.
        if (mEngine.mContext instanceof TBOrderDetailActivity) {
            // The container is copied into a final local so the anonymous runnable can capture it;
            // a later onCreateView that replaces mContainer does not change which view this helper
            // clears.
            final LinearLayout container = mContainer;
            ((TBOrderDetailActivity) mEngine.mContext).setRecommendHolder(new OrderRecommendHelper(new Runnable() {
                @Override
                public void run() {
                    container.removeAllViews();
                }
            }));
        }
    }
}
