/*
 * A RecyclerView that keeps lists of fixed start and end views around the real adapter, and serves
 * as the end-of-list loading proxy for a pull-to-refresh parent. setAdapter and the add methods
 * wrap the caller's adapter in a FixedViewAdapter built on mStartViewInfos and mEndViewInfos, and
 * the add and remove methods update these lists and send the matching adapter notifications. Once
 * a PtrBase parent is attached, a CartPtrLoadingHelper supplies a loading view that is appended as
 * the last end view and receives pull events unless the feature is disabled. While the user drags,
 * it also turns off the quantity selector flag on cart items and refreshes the view.
 */
package com.taobao.etao.newcart;

import telnenor.com.unwviewbase.pullandrefrsh.PtrBase;
import telnenor.com.unwviewbase.pullandrefrsh.PtrInterface;
import telnenor.com.unwviewbase.pullandrefrsh.PtrLayout;
import telnenor.com.unwviewbase.pullandrefrsh.PtrLoadingDelegate;
import telnenor.com.unwviewbase.pullandrefrsh.PtrProxy;
import telnenor.com.unwviewbase.pullandrefrsh.PullAdapter;
import telnenor.com.unwviewbase.pullandrefrsh.PullBase;
import telnenor.com.unwviewbase.pullandrefrsh.views.recycler.accessories.FixedViewAdapter;
import telnenor.com.unwviewbase.pullandrefrsh.views.recycler.accessories.FixedViewInfo;
import telnenor.com.unwviewbase.pullandrefrsh.views.recycler.accessories.RecyclerViewDetector;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.etao.newcart.views.CartGridSpanSizeLookup;
import com.taobao.etao.newcart.views.CartPtrLoadingHelper;
import com.taobao.nestedscroll.recyclerview.ParentRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EtaoCartRecycleView extends ParentRecyclerView implements PtrInterface, PtrProxy,PullAdapter {
    /**
     * Kept even while no helper exists, so applyStyle can give it to a helper created later.
     */
    private ColorStateList mTextColor;
    /**
     * Kept for the same reason as mTextColor, and handed to the helper by applyStyle.
     */
    private PtrLoadingDelegate mDelegate;

    /**
     * Set in onPullAdapterAdded and cleared in onPullAdapterRemoved; while it is null,
     * disableIntrinsicPull does nothing and returns null.
     */
    private PtrBase mParent;
    /**
     * Source of the cart presenter; the drag handling in onScrollStateChanged does nothing until
     * setOwnerFragment has been called.
     */
    private EtaoCartFragment mFragment;
    /**
     * Null until an adapter is set; once assigned it holds a FixedViewAdapter, which the remove
     * methods rely on when they cast it.
     */
    private RecyclerView.Adapter mAdapter;

    /**
     * The loading view currently sitting in the end list; null while disabled, detached or when
     * the helper returned no view.
     */
    private View mEndView;
    /**
     * When true, pull callbacks are not forwarded and onUpdateDirection does not re-add the
     * loading view.
     */
    private boolean mIsDisable;

    /**
     * Exists only between onPullAdapterAdded and onPullAdapterRemoved; most pull-related methods
     * do nothing while it is null.
     */
    private CartPtrLoadingHelper mLoadingHelper;

    //开始装载自定义的view集合
    private ArrayList<FixedViewInfo> mStartViewInfos = new ArrayList<>();
    //结束装载自定义的view集合
    private ArrayList<FixedViewInfo> mEndViewInfos = new ArrayList<>();

    public EtaoCartRecycleView(Context context) {
        super(context);
    }

    public EtaoCartRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOwnerFragment(EtaoCartFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Matches by identity and acts only on the first matching entry, detaching the view if it is a
     * child here; returns false when the view is not in the list.
     */
    private boolean removeFixedViewInfo(View v, ArrayList<FixedViewInfo> where) {
        final int len = where.size();
        for (int i = 0; i < len; ++i) {
            FixedViewInfo info = where.get(i);
            if (info.getView() == v) {
                if (v.getParent() == this) {
                    removeView(v);
                }

                where.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Compares stored hash codes with view.hashCode() and returns the first matching position; a
     * null list, a null view or no match all give 0.
     */
    private int indexOfFixedInfos(List<FixedViewInfo> where, View view) {
        int target = 0;
        if (where != null && view != null) {
            int size = where.size();

            for(int i = 0; i < size; ++i) {
                FixedViewInfo info = where.get(i);
                if (info.getHashCode() == view.hashCode()) {
                    target = i;
                    break;
                }
            }
        }

        return target;
    }

    public int getStartViewsCount() {
        return mStartViewInfos.size();
    }

    public int getEndViewsCount() {
        return mEndViewInfos.size();
    }

    /**
     * Compares by identity and skips null entries; a null target is never found.
     */
    public boolean hasStartView(View target) {
        if (target == null) {
            return false;
        } else {
            for (FixedViewInfo info : mStartViewInfos) {
                if (info != null && target == info.getView()) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // 滚动的时候隐藏数量选择器
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (mFragment == null) {
                return;
            }
            // Each missing link in the fragment, presenter, data context, components chain ends
            // the handler quietly.
            CartPresenter presenter = mFragment.getCartPresenter();
            if (presenter == null) {
                return;
            }

            IDMContext context = presenter.getDataContext();
            if (context == null) {
                return;
            }

            List<IDMComponent> containers = context.getComponents();
            if (containers == null || containers.size() == 0) {
                return;
            }
            // Records whether any item changed so the view manager refreshes once after the loop
            // instead of once per item.
            boolean isHidden = false;
            for (IDMComponent component : containers) {
                if ("item".equals(component.getTag())) {
                    JSONObject mainFields = component.getFields();
                    // The flag is matched against the string "true" and written back as boolean
                    // false, so a field already cleared is not matched again on the next drag.
                    if (mainFields != null && "true".equals(mainFields.get("showQuantity"))) {
                        isHidden = true;
                        mainFields.put("showQuantity", false);
                    }
                }
            }
            if (isHidden) {
                presenter.getViewManager().refresh();
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    //增加start固定view

    public void addStartView(View v) {
        if (v == null) {
            return;
        } else {
            // With no adapter yet, the view is only recorded; setAdapter later builds the wrapper
            // over these same lists.
            FixedViewInfo info = new FixedViewInfo(v);
            mStartViewInfos.add(info);
            // Under a staggered grid, the new view gets full-span layout params before the adapter
            // shows it.
            spanStaggeredGridStartEndViews();
            if (mAdapter != null) {
                // The first fixed view added over an unwrapped adapter swaps in the wrapper;
                // otherwise the new start view is announced at the last start slot, e.g. the third
                // start view is inserted at position 2.
                if (!(mAdapter instanceof FixedViewAdapter)) {
                    mAdapter = new FixedViewAdapter(mStartViewInfos,mEndViewInfos, mAdapter);
                    super.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyItemInserted(mStartViewInfos.size() - 1);
                }
            }

        }
    }

    public boolean removeStartView(View v) {
        if (mStartViewInfos.size() > 0 && v != null) {
            // Taken before anything is removed, because the entry can no longer be found
            // afterwards.
            int index = indexOfFixedInfos(mStartViewInfos, v);
            boolean result;
            if (mAdapter != null && (((FixedViewAdapter)mAdapter).removeStart(v))) {
                mAdapter.notifyItemRemoved(index);
                if (v.getParent() == this) {
                    removeView(v);
                }
                result = true;
            } else {
                result = false;
            }

            // The non-short-circuit | makes removeFixedViewInfo run even when the adapter already
            // reported the removal; the result is true if either step removed something.
            return result | removeFixedViewInfo(v, mStartViewInfos);
        } else {
            return false;
        }
    }

    /**
     * The count is captured first so the range notification covers positions 0 to count-1 before
     * the list is cleared; the list is cleared and true returned whenever it was non-empty, even
     * if the adapter reported nothing removed.
     */
    public boolean removeAllStartViews() {
        int count = mStartViewInfos.size();
        if (count > 0) {
            if (mAdapter != null) {
                if (((FixedViewAdapter)mAdapter).removeAllStarts()) {
                    mAdapter.notifyItemRangeRemoved(0, count);

                    for (FixedViewInfo info : mStartViewInfos) {
                        if (info != null && info.getView() != null && info.getView().getParent() == this){
                            removeView(info.getView());
                        }
                    }
                }
            }

            mStartViewInfos.clear();
            return true;
        } else {
            return false;
        }
    }

    public boolean hasEndView(View target) {
        if (target == null) {
            return false;
        } else {
            for (FixedViewInfo info : mEndViewInfos) {
                if (info != null && target == info.getView()) {
                    return true;
                }
            }
            return false;
        }
    }

    //增加end固定view
    public void addEndView(View v) {
        if (v == null) {
            return;
        } else {
            FixedViewInfo info = new FixedViewInfo(v);
            mEndViewInfos.add(info);
            spanStaggeredGridStartEndViews();
            if (mAdapter != null) {
                if (!(mAdapter instanceof FixedViewAdapter)) {
                    mAdapter = new FixedViewAdapter(mStartViewInfos, mEndViewInfos, mAdapter);
                    super.setAdapter(mAdapter);
                } else {
                    // End views sit after every other row, so a new end view is announced at the
                    // last adapter position, getItemCount() - 1.
                    mAdapter.notifyItemInserted( mAdapter.getItemCount() - 1);
                }
            }

        }
    }

    /**
     * The removed view's adapter position is itemCount - (endCount - index): with 10 rows and 3
     * end views at positions 7, 8 and 9, removing end index 1 notifies position 10 - (3 - 1) = 8.
     */
    public boolean removeEndView(View v) {
        if (mEndViewInfos.size() > 0 && v != null) {
                int endViewInfosCount = mEndViewInfos.size();
                int index =indexOfFixedInfos(mEndViewInfos, v);
                boolean result;
                if (mAdapter != null) {
                    int itemCount = mAdapter.getItemCount();
                    if(((FixedViewAdapter)mAdapter).removeEnd(v)) {
                        mAdapter.notifyItemRemoved(itemCount - (endViewInfosCount - index));
                        if (v.getParent() == this) {
                            removeView(v);
                        }
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            return result | removeFixedViewInfo(v, mEndViewInfos);
        } else {
            return false;
        }
    }

    /**
     * End views fill the last count positions, so with 10 rows and 2 end views the range removed
     * starts at 10 - 2 = 8 and spans 2 rows.
     */
    public boolean removeAllEndViews() {
        int count = mEndViewInfos.size();
        if (count > 0) {
            if (mAdapter != null) {
                int itemCount = mAdapter.getItemCount();
                if (((FixedViewAdapter)mAdapter).removeAllEnds())
                {
                    mAdapter.notifyItemRangeRemoved(itemCount - count,count);
                    for (FixedViewInfo info : mEndViewInfos) {
                        if (info != null && info.getView() != null &&  info.getView().getParent() == this) {
                            removeView(info.getView());
                        }
                    }

                }
            }

            mEndViewInfos.clear();
            return true;
        } else {
            return false;
        }
    }

    /**
     * A grid manager gets a CartGridSpanSizeLookup built from this view, the manager and its
     * previous lookup.
     */
    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (layout != null) {
            if (layout instanceof GridLayoutManager) {
                GridLayoutManager gridLayout = (GridLayoutManager) layout;
                gridLayout.setSpanSizeLookup(new CartGridSpanSizeLookup(this, gridLayout,
                        gridLayout.getSpanSizeLookup()));
            }else if(layout instanceof StaggeredGridLayoutManager){
                spanStaggeredGridStartEndViews();
            }
        }

        super.setLayoutManager(layout);
        // Runs after the new manager is installed, so under a staggered grid every fixed view gets
        // full span.
        spanStaggeredGridStartEndViews();
        applyStyle();

        // applyStyle and this call rebuild the loading end view for the new manager's pull
        // direction.
        onUpdateDirection( this.getPullDirection());
    }

    /**
     * Every adapter passed in is wrapped, which keeps the FixedViewAdapter casts in the remove
     * methods valid.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = new FixedViewAdapter(mStartViewInfos, mEndViewInfos,adapter);
        super.setAdapter(mAdapter);
    }

    private void spanStaggeredGridStartEndViews() {
        spanStaggeredGridViews(mStartViewInfos);
        spanStaggeredGridViews(mEndViewInfos);
    }

    /**
     * Only under a staggered grid: existing staggered params are switched to full span in place,
     * while any other or missing params are replaced by new WRAP_CONTENT params set to full span.
     */
    private void spanStaggeredGridViews(List<FixedViewInfo> infos) {
        RecyclerView.LayoutManager mLayoutManager = getLayoutManager();
        if (infos != null && mLayoutManager instanceof StaggeredGridLayoutManager) {
            for(FixedViewInfo info : infos) {
                View view = info.getView();
                if (view != null) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    StaggeredGridLayoutManager.LayoutParams sglp;
                    if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {

                        sglp = (StaggeredGridLayoutManager.LayoutParams)layoutParams;
                        sglp.setFullSpan(true);
                    }else {
                        sglp = new StaggeredGridLayoutManager
                                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        sglp.setFullSpan(true);
                        view.setLayoutParams(sglp);
                    }

                }
            }
            }
    }

    /**
     * Stored even without a helper so applyStyle can apply it later.
     */
    public final void setEndLoadingTextColor(ColorStateList color) {
        mTextColor = color;
        if (mLoadingHelper != null) {
            mLoadingHelper.setLoadingTextColor(color);
        }

    }

    /**
     * Besides passing the delegate on, it rebuilds the loading end view through onUpdateDirection,
     * but only when a helper exists.
     */
    public final void setEndLoadingDelegate(PtrLoadingDelegate delegate) {
        mDelegate = delegate;
        if (mLoadingHelper != null) {
            mLoadingHelper.setLoadingDelegate(delegate);
            onUpdateDirection(getPullDirection());
        }
    }

    /**
     * true routes to onDisable, false to onEnable, including the end-view removal or rebuild those
     * perform.
     */
    public final void disableEndPullFeature(boolean disable) {
        if (disable) {
            onDisable();
        } else {
            onEnable();
        }
    }

    public boolean isDisableIntrinsicPullFeature() {
        return isDisable();
    }

    public boolean isDisable() {
        return mIsDisable;
    }

    public final View getEndView() {
        return this.mEndView;
    }

    /**
     * Does nothing until a layout manager is set; then replays the stored color and delegate, and
     * the delegate setter also rebuilds the loading view.
     */
    private void applyStyle() {
        if (getLayoutManager() != null) {
            this.setEndLoadingTextColor(mTextColor);
            this.setEndLoadingDelegate(mDelegate);
        }
    }

    /**
     * Only PULL_FROM_END yields a size: the end view's width when direction is 1, otherwise its
     * height; that case falls through to the shared return, and other modes or a missing end view
     * give -1.
     */
    @Override
    public int getReadyToRefreshingValue(PtrBase parent, PullBase.Mode currentMode, int direction) {
        int value = -1;
        switch (currentMode) {
            case PULL_FROM_END:
                if (direction != 1) {
                    if (mEndView != null) {
                        value = mEndView.getHeight();
                    }
                } else if (mEndView != null) {
                    value = mEndView.getWidth();
                }
            case DISABLED:
            case PULL_FROM_START:
            default:
                return value;
        }
    }

    /**
     * PULL_FROM_END falls through with 0; every other mode returns -1.
     */
    @Override
    public int getReleaseTargetValue(PtrBase parent, PullBase.Mode currentMode, int direction) {
        int value = -1;
        switch (currentMode) {
            case PULL_FROM_END:
                value = 0;
            case PULL_FROM_START:
            case DISABLED:
            default:
                return value;
        }
    }

    /**
     * Needs both a layout manager and a helper; the helper always learns the direction, but the
     * old loading view is swapped for a fresh one only while enabled.
     */
    @Override
    public void onUpdateDirection(int direction) {
        if (getLayoutManager() == null) {
            return;
        }

        if (mLoadingHelper == null) {
            return;
        }

        if (mLoadingHelper != null) {
            mLoadingHelper.onUpdateDirection(direction);
        }

        if (!isDisable()) {
            // The old loading view is removed before the new one is appended, so at most one
            // loading view is in the end list.
            removeEndView(mEndView);
            mEndView = null;
            if (mLoadingHelper != null) {
                View view = mLoadingHelper.getLoadingView(this);
                if (view != null) {
                    addEndView(view);
                    mEndView = view;
                }
            }
        }

    }

    /**
     * This and the callbacks below forward to the helper only when one exists and the feature is
     * enabled.
     */
    @Override
    public void onPull(float curValue) {
        if (mLoadingHelper != null) {
            if (!isDisable()) {
                mLoadingHelper.onPull(curValue);
            }

        }
    }

    @Override
    public void onRelease(float curValue) {
        if (mLoadingHelper != null) {
            if (!isDisable()) {
                mLoadingHelper.onRelease(curValue);
            }

        }
    }

    @Override
    public void onRefreshing() {
        if (mLoadingHelper != null) {
            if (!isDisable()) {
                mLoadingHelper.onRefreshing();
            }

        }
    }

    @Override
    public void onCompleteUpdate(CharSequence label) {
        if (mLoadingHelper != null) {
            if (!isDisable()) {
                mLoadingHelper.onCompleteUpdate(label);
            }

        }
    }

    @Override
    public void onReset() {
        if (mLoadingHelper != null) {
            if (!isDisable()) {
                mLoadingHelper.onReset();
            }

        }
    }

    @Override
    public void onFreeze(boolean shouldDirectlyShown, CharSequence freezeLabel) {
        if (mLoadingHelper != null) {
            if (!isDisable()) {
                mLoadingHelper.onFreeze(shouldDirectlyShown, freezeLabel);
            }

        }
    }

    /**
     * Besides setting the flag, drops the loading view from the end list right away.
     */
    @Override
    public void onDisable() {
        mIsDisable = true;
        removeEndView(mEndView);
        mEndView = null;
    }


    /**
     * Turns off the parent end layout's intrinsic pull feature and returns that layout, which
     * onPullAdapterAdded passes to the helper; returns null without a parent.
     */
    private PtrLayout disableIntrinsicPull() {
        if (mParent == null) {
            return null;
        } else {
            PtrLayout layout = mParent.getEndLayout();
            if (layout != null) {
                layout.disableIntrinsicPullFeature(true);
            }

            return layout;
        }
    }

    @Override
    public void onEnable() {
        // The flag is cleared first, because onUpdateDirection re-adds the loading view only when
        // not disabled.
        mIsDisable = false;
        disableIntrinsicPull();
        onUpdateDirection(getPullDirection());
    }

    @Override
    public int getPullDirection() {

        // A detector orientation of 0 maps to direction 1, anything else to 0; direction 1 makes
        // getReadyToRefreshingValue measure width instead of height.
        return RecyclerViewDetector.getLayoutOrientation(this) ==
                0 ? 1 : 0;
    }

    @Override
    public boolean isReadyForPullStart() {
        // A detached view is never ready; otherwise a negative mDisabledDirection means ready at
        // the start.
        if (!isAttachedToWindow()) {
            return false;
        } else {
            return mDisabledDirection < 0;
        }
    }

    @Override
    public boolean isReadyForPullEnd() {
        // As with the start check, but a positive mDisabledDirection means ready at the end.
        if (!isAttachedToWindow()) {
            return false;
        } else {
            return mDisabledDirection > 0;
        }
    }

    @Override
    public void onPullAdapterAdded(PullBase parent) {
        // Only PtrBase parents are handled; others are ignored.
        if (!(parent instanceof PtrBase)) {
            return;
        }
        mParent = (PtrBase) parent;
        mParent.addEndPtrProxy(this);

        PtrLayout endLayout = disableIntrinsicPull();
        // A parent pulling only from the start, or not at all, leaves this end proxy disabled, so
        // no loading view is added.
        if (parent.getMode() == PullBase.Mode.PULL_FROM_START
                || parent.getMode() == PullBase.Mode.DISABLED) {
            mIsDisable = true;
        }
        // The helper is built on the parent's end layout, which may be null, and applyStyle then
        // creates the loading view if a layout manager is already set.
        mLoadingHelper = new CartPtrLoadingHelper(endLayout);
        applyStyle();
    }

    @Override
    public void onPullAdapterRemoved(PullBase parent) {
        if (!(parent instanceof PtrBase)) {
            return;
        }
        // Detaching reverses onPullAdapterAdded: unregister as end proxy, drop the loading view
        // and helper, mark disabled, and give the parent's end layout back its own pull feature.
        mParent = null;
        ((PtrBase)parent).removeEndPtrProxy(this);
        removeEndView(mEndView);
        mEndView = null;
        mLoadingHelper = null;
        mIsDisable = true;

        PtrLayout endLayout = ((PtrBase)parent).getEndLayout();
        if (endLayout != null) {
            endLayout.disableIntrinsicPullFeature(false);
        }

    }
}
