/*
 * Backs a RecyclerView with a flat list of render components. setData copies the list and has the
 * transformer recompute view types. getItemViewType reads a position's type from the transformer.
 * onCreateViewHolder asks the creator bound to that type for a view. onBindViewHolder has the
 * holder's creator render the component at the position.
 */
package com.alibaba.android.umf.taobao.adapter.render.view.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.ext.vlayout.LayoutHelper;
import com.alibaba.android.ultron.ext.vlayout.VirtualLayoutManager;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;
import com.alibaba.android.umf.node.service.render.ability.IUMFRenderComponentCreatorExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * The render container's list adapter: each component's view comes from the creator of its
 * container kind (the view type transformer maps positions to view types and creators); the
 * layout helpers go to the layout manager.
 */
public class UMFRenderContainerAdapter extends RecyclerView.Adapter<UMFRenderContainerAdapter.ComponentViewHolder> {
    /**
     * Handed to the transformer with each position lookup in getItemViewType.
     */
    private static final int VIEW_TYPE_DEFAULT = -2147483645;

    @NonNull
    private final VirtualLayoutManager mLayoutManager;
    private final UMFRenderContainerViewTypeTransformer mTransformer = new UMFRenderContainerViewTypeTransformer();
    private final List<UMFRenderComponent> mData = new ArrayList<>();

    public UMFRenderContainerAdapter(@NonNull VirtualLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void registerComponentCreatorAbility(@NonNull IUMFRenderComponentCreatorExtension ability) {
        mTransformer.registerComponentCreatorAbility(ability);
    }

    public void setLayoutHelpers(@NonNull List<LayoutHelper> helpers) {
        mLayoutManager.setLayoutHelpers(helpers);
    }

    /**
     * View types are recomputed only here, and nothing is notified, so a notify call must follow.
     * The list is cleared before copying, so passing getData() itself would leave it empty;
     * callers pass a copy instead.
     */
    public void setData(@NonNull List<UMFRenderComponent> data) {
        mData.clear();
        mData.addAll(data);
        mTransformer.transform(mData);
    }

    /**
     * Returns the live list; changes made through it skip the transformer until setData runs
     * again.
     */
    @NonNull
    public List<UMFRenderComponent> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mTransformer.getViewTypeOfPosition(position, VIEW_TYPE_DEFAULT);
    }

    @NonNull
    @Override
    public ComponentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type with no creator of its own falls back to the transformer's default creator.
        IUMFRenderComponentCreatorExtension creator = mTransformer.getComponentCreatorOfViewType(viewType);
        if (creator == null) {
            creator = mTransformer.safeGetDefaultComponentCreator();
        }
        View view = creator.createView(parent, mTransformer.getContainerInfoOfViewType(viewType));
        return new ComponentViewHolder(view, creator);
    }

    @Override
    public void onBindViewHolder(@NonNull ComponentViewHolder holder, int position) {
        // The holder keeps the creator that made its view, so the same creator binds it on every
        // reuse.
        holder.mCreator.renderView(mData.get(position), holder.itemView, position);
    }

    static class ComponentViewHolder extends RecyclerView.ViewHolder {
        final IUMFRenderComponentCreatorExtension mCreator;

        ComponentViewHolder(@NonNull View itemView, @NonNull IUMFRenderComponentCreatorExtension creator) {
            super(itemView);
            mCreator = creator;
        }
    }
}
