/*
 * Provides the "card" layout type. Each generated helper is a linear layout with zero item spacing
 * that also records its index and size within a group. Setting a nonzero group index clears the
 * top margin, so only a group's first card keeps one.
 */
package com.alibaba.android.aura.service.render.layout.helper.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.aura.service.render.layout.helper.impl.layouthelper.IAURALayoutHelper;
import com.alibaba.android.ultron.ext.vlayout.LayoutManagerHelper;
import com.alibaba.android.ultron.ext.vlayout.VirtualLayoutManager;
import com.alibaba.android.ultron.ext.vlayout.layout.LayoutChunkResult;
import com.alibaba.android.ultron.ext.vlayout.layout.LinearLayoutHelper;

import java.util.Map;

public class AURARenderCardLayoutHelper extends AbsAURARenderLayoutHelper<AURARenderCardLayoutHelper.CardLayoutHelper> {

    @Override
    public boolean isSupportOnlyOneItem() {
        // False lets one card helper lay out several items.
        return false;
    }

    @Override
    @NonNull
    public CardLayoutHelper generatorLayoutHelper(int position, @Nullable Map<String, Object> splitConfig) {
        // Passes zero spacing, the position as the item count argument, and this type name, so the
        // helper reports the same type.
        return new CardLayoutHelper(0, position, layoutType());
    }

    @NonNull
    @Override
    public String layoutType() {
        return "card";
    }

    @VisibleForTesting
    public static class CardLayoutHelper extends LinearLayoutHelper implements IAURALayoutHelper {

        @NonNull
        private final String mLayoutType;
        /**
         * The defaults describe a standalone card: the first (index 0) of a group of one.
         */
        private int mGroupIndex = 0;
        private int mGroupSize = 1;

        public CardLayoutHelper(int space, int itemCount, @NonNull String layoutType) {
            super(space, itemCount);
            mLayoutType = layoutType;
        }

        @Override
        public void layoutViews(
                RecyclerView.Recycler recycler,
                RecyclerView.State state,
                VirtualLayoutManager.LayoutStateWrapper layoutState,
                LayoutChunkResult result,
                LayoutManagerHelper helper) {
            // Layout is fully delegated; grouping affects it only through the margin cleared in
            // setGroupIndex.
            super.layoutViews(recycler, state, layoutState, result, helper);
        }

        @Override
        public int getGroupIndex() {
            return mGroupIndex;
        }

        @Override
        public int getGroupSize() {
            return mGroupSize;
        }

        @Override
        public void setGroupSize(int groupSize) {
            mGroupSize = groupSize;
        }

        @Override
        public void setGroupIndex(int groupIndex) {
            mGroupIndex = groupIndex;
            // Any nonzero index, e.g. 2, sets the top margin to 0; setting 0 later does not
            // restore the old margin.
            if (0 != mGroupIndex) {
                setMarginTop(0);
            }
        }

        @NonNull
        @Override
        public String layoutType() {
            return mLayoutType;
        }
    }
}
