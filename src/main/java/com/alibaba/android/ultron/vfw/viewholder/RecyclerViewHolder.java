/*
 * RecyclerView holder that wraps an optional AbsViewHolder and carries per-row state: a downgrade
 * flag, a modified count, and a data map keyed "DinamicXComponent" and "triggerViewHolder".
 */
package com.alibaba.android.ultron.vfw.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: RecycleView的ViewHolder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private AbsViewHolder mInnerHolder;
    /**
     * Stays -1 until setModifiedCount is called.
     */
    private int mModifiedCount = -1;
    private boolean mShouldDowngrade;
    private Map<String, Object> dataMap = new HashMap<>();

    /**
     * Leaves the inner holder null; setInnerHolder can attach one later.
     */
    public RecyclerViewHolder(View itemView) {
        this(itemView, null);
    }

    public RecyclerViewHolder(View itemView, AbsViewHolder innerHolder) {
        super(itemView);
        this.mInnerHolder = innerHolder;
    }

    public void setInnerHolder(AbsViewHolder mInnerHolder) {
        this.mInnerHolder = mInnerHolder;
    }

    public boolean getDowngradeState() {
        return mShouldDowngrade;
    }

    public void setDowngradeState(boolean degradeState) {
        this.mShouldDowngrade = degradeState;
    }

    public AbsViewHolder getInnerViewHolder() {
        return this.mInnerHolder;
    }

    public int getModifiedCount() {
        return mModifiedCount;
    }

    public void setModifiedCount(int modifiedCount) {
        mModifiedCount = modifiedCount;
    }

    public View getRootView() {
        return this.itemView;
    }

    /**
     * Reuses one map instance: clearing it drops the previous component's entries, and any map
     * returned earlier sees the new contents too.
     */
    public Map<String, Object> rebindComponentDataMap(IDMComponent component) {
        dataMap.clear();
        dataMap.put("DinamicXComponent", component);
        dataMap.put("triggerViewHolder",this);
        return dataMap;
    }

    public Map<String, Object> getComponentDataMap() {
        return dataMap;
    }

    /**
     * The copy shares the inner holder and the same data map object with this holder, so a rebind
     * through either one changes the map both hold; the count and downgrade flag are copied by
     * value.
     */
    public RecyclerViewHolder cloneWithNewItemView(View itemView) {
        RecyclerViewHolder newViewHolder = new RecyclerViewHolder(itemView,this.mInnerHolder);
        newViewHolder.mModifiedCount = mModifiedCount;
        newViewHolder.dataMap = dataMap;
        newViewHolder.mShouldDowngrade = mShouldDowngrade;
        return newViewHolder;
    }
}
