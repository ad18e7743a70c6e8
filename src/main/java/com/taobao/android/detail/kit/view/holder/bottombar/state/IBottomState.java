/*
 * Base for the bottom bar's state views: each subclass builds its view in its constructor from the
 * shared inflater and view model, and handleState swaps that view into the holder's container.
 */
package com.taobao.android.detail.kit.view.holder.bottombar.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.detail.sdk.vmodel.bottombar.BottomBarHotSpotViewModel;

/**
 * <p/>
 * 状态接口
 */
public abstract class IBottomState {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected BottomBarHotSpotViewModel mBottomBarViewModel;

    public IBottomState(Context context, BottomBarHotSpotViewModel bottomBarViewModel){
        this.mContext = context;
        this.mBottomBarViewModel = bottomBarViewModel;
        // The inflater comes from the application context, while mContext keeps the caller's
        // context for events, strings and toasts.
        this.mInflater = (LayoutInflater) context.getApplicationContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    public void handleState(ViewGroup parent) {
        View view = getBottomView();
        // A null view leaves the current bar in place instead of clearing it.
        if (view != null) {
            parent.removeAllViews();
            parent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * bottomBar各状态
     * @return View
     */
    protected abstract View getBottomView();

}
