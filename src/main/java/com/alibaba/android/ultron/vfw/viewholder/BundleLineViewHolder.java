/*
 * Divider row that inflates a fixed layout and binds no data; CREATOR lets a provider build one
 * per engine.
 */
package com.alibaba.android.ultron.vfw.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.etao.R;

/**
 * 分割线的ViewHolder
 */
public class BundleLineViewHolder extends AbsViewHolder {
    /**
     * Shared creator that returns a new holder for the given engine on each call.
     */
    public static final IViewHolderCreator CREATOR = new IViewHolderCreator() {
        @Override
        public AbsViewHolder create(ViewEngine engine) {
            return new BundleLineViewHolder(engine);
        }
    };

    public BundleLineViewHolder(ViewEngine recyclerView) {
        super(recyclerView);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the RecyclerView
        // attaches the view itself.
        View v = LayoutInflater.from(mEngine.getContext()).inflate(R.layout.hh, parent, false);
        return v;
    }

    /**
     * Binds nothing, so the view looks the same for every component.
     */
    @Override
    public void onBindData(@NonNull IDMComponent component) {
    }
}
