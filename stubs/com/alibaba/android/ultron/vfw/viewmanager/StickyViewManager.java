/* Stand-in for the ultron view framework's sticky-part manager (outside SDK): draws the components that the
 * subclass lists (getIDMComponents) into a fixed group above or below the list, through the engine's view holder
 * providers; rebuildView makes the views anew, refreshView binds the current data to them. */
package com.alibaba.android.ultron.vfw.viewmanager;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderManager;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

public abstract class StickyViewManager {
    private final ViewGroup mContainer;
    private final ViewHolderProviderManager mProviderManager;
    private final List<RecyclerViewHolder> mHolders = new ArrayList<>();

    public StickyViewManager(ViewGroup container, ViewHolderProviderManager providerManager) {
        mContainer = container;
        mProviderManager = providerManager;
    }

    public abstract List<IDMComponent> getIDMComponents();

    public void rebuildView() {
        if (mContainer == null) {
            return;
        }
        mContainer.removeAllViews();
        mHolders.clear();
        List<IDMComponent> components = getIDMComponents();
        if (components == null || components.isEmpty()) {
            mContainer.setVisibility(View.GONE);
            return;
        }
        mContainer.setVisibility(View.VISIBLE);
        for (IDMComponent component : components) {
            RecyclerViewHolder holder = mProviderManager.createViewHolder(mContainer,
                    mProviderManager.getItemViewType(component));
            mProviderManager.bindData(holder, component);
            mContainer.addView(holder.itemView);
            mHolders.add(holder);
        }
    }

    public void refreshView() {
        List<IDMComponent> components = getIDMComponents();
        if (components == null || components.size() != mHolders.size()) {
            rebuildView();
            return;
        }
        for (int i = 0; i < components.size(); i++) {
            mProviderManager.bindData(mHolders.get(i), components.get(i));
        }
    }
}
