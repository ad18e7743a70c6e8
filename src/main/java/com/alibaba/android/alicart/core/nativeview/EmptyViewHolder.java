/*
 * Builds its row entirely in code: a centered gray TextView with fixed text, the full width of its
 * parent and a fixed height. onBindData does nothing, so every component bound to this holder
 * shows the same view.
 */
package com.alibaba.android.alicart.core.nativeview;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The row shown when the cart has no items: a line of text saying so.
 */
public class EmptyViewHolder extends AbsViewHolder {
    /**
     * Height in dp; onCreateView converts it to pixels with the screen density.
     */
    private static final int HEIGHT_DP = 240;

    public static final IViewHolderCreator CREATOR = new IViewHolderCreator() {
        @Override
        public AbsViewHolder create(ViewEngine engine) {
            return new EmptyViewHolder(engine);
        }
    };

    public EmptyViewHolder(ViewEngine engine) {
        super(engine);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        TextView view = new TextView(mEngine.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        // Set in sp, so the text follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText("购物车还是空的");
        // Converts dp to px and truncates the result; e.g. at density 2.75 it gives 240 * 2.75 =
        // 660 px, and at 1.5 it gives 360 px.
        int height = (int) (HEIGHT_DP * mEngine.getContext().getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @Override
    public void onBindData(@NonNull IDMComponent component) {
    }
}
