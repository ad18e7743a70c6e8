/*
 * Base for a cart view holder that builds a root view, binds data of one checked type to it, and
 * can collapse and restore that view. An optional interceptor, looked up through the engine by
 * view holder class, gets the first chance at creating, setting up, binding and unbinding; a true
 * result from its setup, bind or unbind call skips the subclass hook. When the engine supplies an
 * IViewHolderHelper, its pre and post calls wrap each bind and unbind. setHolderShowing and unbind
 * share the saved height, margins and hidden flag.
 */
package com.alibaba.android.cart.kit.core;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.utils.Preconditions;
import com.taobao.android.trade.event.EventCenter;

@SuppressWarnings("PMD")
public abstract class AbsCartViewHolder<VIEW_TYPE extends View, DATA_TYPE> {

    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public Resources mResources;
    /**
     * Services are fetched from it on each bind and unbind, so helpers are picked up at that
     * moment.
     */
    public AbsCartEngine<?, ? extends ICartAdapterView<?>> mEngine;
    public EventCenter mEventCenter;
    public VIEW_TYPE mRootView;
    public Class<? extends DATA_TYPE> mDataClass;
    public DATA_TYPE mData;
    public int mLastHeight = DEFAULTVALUE;
    public int mLastMarginTop = DEFAULTVALUE;
    public int mLastMarginBottom = DEFAULTVALUE;
    /**
     * True while the view is hidden and its earlier size and margins are held in the saved fields.
     */
    public boolean lastLayoutParamasHasSet = false;
    /**
     * Stays null when no view holder class was given, and every hook then goes to the subclass.
     */
    public IViewHolderInterceptor<VIEW_TYPE, DATA_TYPE> mViewHolderInterceptor;

    // Marks a saved layout value as not set
    private static final int DEFAULTVALUE = -100;
    public AbsCartViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends DATA_TYPE> dataClass) {
        // Passing null skips the interceptor lookup.
        this(context, engine, dataClass, null);
    }


    public AbsCartViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends DATA_TYPE> dataClass, Class<? extends AbsCartViewHolder<VIEW_TYPE, DATA_TYPE>> viewHolderClass) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mResources = context.getResources();
        this.mEngine = engine;
        this.mEventCenter = engine.getService(EventCenter.class);
        this.mDataClass = dataClass;
        if(viewHolderClass!=null){
            this.mViewHolderInterceptor = engine.getService(IViewHolderInterceptorIndexer.class)
                    .findViewHolderInterceptor(viewHolderClass);
        }
    }

    public final VIEW_TYPE createView(@Nullable ViewGroup parent) {
        if (mViewHolderInterceptor != null) {
            // The interceptor may supply the view; if it returns null, the subclass builds it
            // below.
            mRootView = mViewHolderInterceptor.onCreateView(parent);
        }
        if (mRootView == null) {
            mRootView = onCreateView(parent);
        }
        // A true result means the interceptor has done the setup itself.
        if (mViewHolderInterceptor == null || !mViewHolderInterceptor.onViewCreated(mRootView)) {
            onViewCreated(mRootView);
        }
        // Runs after setup on every createView, so styling sees a fully prepared view.
        onApplyStyle();

        return mRootView;
    }

    public final void bind(@NonNull Object data) {
        Preconditions.checkNotNull(data, "Data must not be null!");
        if (mDataClass == null) {
            throw new RuntimeException("mDataClass must not be null");
        }
        // isAssignableFrom also lets in instances of subclasses of mDataClass.
        if (!mDataClass.isAssignableFrom(data.getClass())) {
            throw new RuntimeException("Data must not be other types instead of " + mDataClass.getName());
        }

        mData = mDataClass.cast(data);

        // A null helper means bind runs without pre and post hooks.
        IViewHolderHelper viewHolderHelper = mEngine.getService(IViewHolderHelper.class);
        if (viewHolderHelper != null) {
            viewHolderHelper.onPreBindViewHolder(this, mData);
        }
        if (mViewHolderInterceptor == null || !mViewHolderInterceptor.onBind(this, mData)) {
            onBind(mData);
        }
        if (viewHolderHelper != null) {
            viewHolderHelper.onPostBindViewHolder(this, mData);
        }
    }

    public final void unbind() {
        IViewHolderHelper viewHolderHelper = mEngine.getService(IViewHolderHelper.class);
        if (viewHolderHelper != null) {
            viewHolderHelper.onPreUnbindViewHolder(this);
        }
        if (mViewHolderInterceptor == null || !mViewHolderInterceptor.onUnbind(this)) {
            onUnbind();
        }
        if (viewHolderHelper != null) {
            viewHolderHelper.onPostUnbindViewHolder(this);
        }
        // Saved values are dropped on unbind unless the view is still collapsed by a hide, so a
        // show after rebinding restores the layout that hide saved.
        if (!lastLayoutParamasHasSet) {
            mLastHeight = DEFAULTVALUE;
            mLastMarginTop = DEFAULTVALUE;
            mLastMarginBottom = DEFAULTVALUE;
        }
    }

    public final void refresh(){
        if(mData != null){
            // Rebinding the same object runs the helper hooks and the interceptor again, not just
            // onBind.
            bind(mData);
        }
    }

    public final DATA_TYPE getData() {
        return mData;
    }

    public final VIEW_TYPE getView() {
        return mRootView;
    }

    public final AbsCartEngine<?, ? extends ICartAdapterView<?>> getEngine() {
        return mEngine;
    }

    public void onApplyStyle() {

    }

    // Hiding collapses the view and remembers its size and margins so showing can restore them
    public void setHolderShowing(boolean isShow){
        if (mRootView == null || mRootView.getLayoutParams() == null){
            return;
        }
        if(!(mRootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)){
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mRootView.getLayoutParams();
        if(isShow){
            // Without an earlier hide the fields still hold the sentinel and the params are left
            // as they are.
            if(mLastHeight != DEFAULTVALUE){
                lp.height = mLastHeight;
            }
            if(mLastMarginTop != DEFAULTVALUE){
                lp.topMargin = mLastMarginTop;
            }
            if(mLastMarginBottom != DEFAULTVALUE){
                lp.bottomMargin = mLastMarginBottom;
            }
            if(mRootView.getVisibility() != View.VISIBLE){
                mRootView.setVisibility(View.VISIBLE);
            }
            // Clearing the flag lets the next hide save the layout again, and lets unbind drop the
            // saved values.
            lastLayoutParamasHasSet = false;
        }else{
            // Only the first hide in a row saves; with height 120 and margins 8 and 4, hiding
            // twice still keeps 120, 8 and 4 rather than 1, 0 and 0.
            if(!lastLayoutParamasHasSet){
                mLastHeight = lp.height;
                mLastMarginTop = lp.topMargin;
                mLastMarginBottom = lp.bottomMargin;
                lastLayoutParamasHasSet = true;
            }
            lp.height = 1;
            lp.topMargin = 0;
            lp.bottomMargin = 0;
            if(View.GONE != mRootView.getVisibility()){
                mRootView.setVisibility(View.GONE);
            }
        }
        // Setting the params back makes the view lay out again with the changed height and
        // margins.
        mRootView.setLayoutParams(lp);
    }

    public abstract VIEW_TYPE onCreateView(@Nullable ViewGroup parent);

    public abstract void onViewCreated(@NonNull VIEW_TYPE rootView);

    /**
     * Receives the data already cast to mDataClass and non-null.
     */
    public abstract void onBind(DATA_TYPE data);

    /**
     * Empty by default, so subclasses override it only when they have state to release.
     */
    public void onUnbind() {

    }
}
