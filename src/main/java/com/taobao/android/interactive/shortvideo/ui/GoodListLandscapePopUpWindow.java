/*
 * Right-side popup that lists goods vertically in landscape, using GoodListAdapter with the
 * landscape layout. The constructor builds the content through initView. showAtLocation slides the
 * content in from the right edge; dismiss slides it out and closes the window only after that
 * animation ends. updateData swaps in a new list by building a fresh adapter, and destroy clears
 * the list and the dismiss listener.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.base.data.model.GoodItemInfo;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;

/**
 * Description:商品列表(横版)
 *
 */
public class GoodListLandscapePopUpWindow extends PopupWindow {

    Context mContext;
    TRecyclerView mRecyclerView;
    GoodListAdapter mGoodListAdapter;
    ArrayList<GoodItemInfo> mGoodList; //商品列表
    ShortVideoDetailInfo mDetailInfo;
    ShortVideoActivityInfo mActivityInfo;
    View mRootView;

    GoodListLandscapePopUpWindow(Context context, ArrayList<GoodItemInfo> goodInfos,ShortVideoDetailInfo detailInfo,ShortVideoActivityInfo activityInfo){
        super(context);
        mContext = context;
        mGoodList = goodInfos;
        mDetailInfo = detailInfo;
        mActivityInfo = activityInfo;

        initView();
    }

    private void initView(){
        // Each call inflates a new root and list view; the adapter is created only when missing,
        // so a repeat call reuses it.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ict_fullscreen_goods_list_landscape_layout, null, true);

        mRecyclerView = mRootView.findViewById(R.id.good_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        if (null == mGoodListAdapter){
            mGoodListAdapter = new GoodListAdapter(mContext,mGoodList,mDetailInfo,mActivityInfo,true);
        }
        mRecyclerView.setAdapter(mGoodListAdapter);


        setContentView(mRootView);

        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        // Being focusable and outside-touchable lets a tap outside the popup close it through the
        // overridden, animated dismiss.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Integer division runs first, so a 1080 px wide screen gives 1080 / 5 * 2 = 432 px; the
        // height is the full screen height.
        setWidth(AndroidUtils.getScreenWidth() / 5 * 2);
        setHeight(AndroidUtils.getScreenHeight());
    }

    public void showAtLocation(View parent){

        // Nothing is shown for a destroyed activity, and the cast requires mContext to be an
        // Activity.
        if (!((Activity)mContext).isDestroyed()) {
            //弹出动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, "X", AndroidUtils.getScreenWidth(),0).setDuration(500);
            // The 500 ms slide from screen width to 0 starts just before the window is shown.
            animator.start();
            super.showAtLocation(parent, Gravity.RIGHT, 0, 0);
        }

    }

    /**
     * The field is replaced and the adapter is rebuilt on the new list, so the new goods are
     * drawn.
     */
    public void updateData(ArrayList<GoodItemInfo> goodList) {
        // The else branch rebuilds the whole view when there is no adapter or list view.
        mGoodList = goodList;
        if (null != mGoodListAdapter && null != mRecyclerView) {
            mGoodListAdapter = new GoodListAdapter(mContext,mGoodList,mDetailInfo,mActivityInfo,true);
            mRecyclerView.setAdapter(mGoodListAdapter);
        } else {
            initView();
        }
    }

    @Override
    public void dismiss(){
        //隐藏动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, "X", 0,AndroidUtils.getScreenWidth()).setDuration(500);
        // The platform dismiss runs only in onAnimationEnd, so the window stays up through the 500
        // ms slide-out.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                GoodListLandscapePopUpWindow.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    public void destroy(){
        if (null != mRecyclerView){
            mRecyclerView.removeAllViews();
        }
        // The list was stored by reference, so clear() also empties the caller's list, and the
        // adapter still refers to that emptied list.
        mGoodList.clear();
        mGoodList = null;
        setOnDismissListener(null);
    }
}
