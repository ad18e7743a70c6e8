/*
 * A view holder created through the static CREATOR, which receives the ultron view engine.
 * onCreateView makes an empty full-width frame, and onBindData sets its visibility on every bind
 * from the current number of children, so anything added to it shows on the next bind.
 */
package com.taobao.etao.orderlist.ultron.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The "native$catapult" slot of the order detail: a full-width container for the page's floating
 * entry. Nothing in this app fills it, so it takes no room.
 */
public class CatapultHolder extends AbsViewHolder {

    public static final IViewHolderCreator CREATOR = new IViewHolderCreator() {
        @Override
        public AbsViewHolder create(ViewEngine viewEngine) {
            return new CatapultHolder(viewEngine);
        }
    };

    private FrameLayout mContainer;

    public CatapultHolder(ViewEngine viewEngine) {
        super(viewEngine);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        // The engine's context is used because the parent may be null.
        mContainer = new FrameLayout(mEngine.mContext);
        mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return mContainer;
    }

    @Override
    public void onBindData(@NonNull IDMComponent component) {
        // The component's data is not read; only the child count decides, and GONE also takes the
        // view out of layout.
        mContainer.setVisibility(mContainer.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }
}
