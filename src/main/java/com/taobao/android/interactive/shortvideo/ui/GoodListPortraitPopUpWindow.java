/*
 * Bottom popup that lists goods in a horizontal row in portrait, using GoodListAdapter with the
 * portrait layout and 9 dp item spacing. The constructor builds the content through initView,
 * including a close button that goes through the animated dismiss. showAtLocation slides the
 * content in from the right while showing the window at the bottom. dismiss slides it back out and
 * closes the window when the animation ends. updateData installs a fresh adapter for a new list,
 * and destroy clears the list and the dismiss listener.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.base.data.model.GoodItemInfo;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.android.interactive.utils.DensityUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;

/**
 * Description:商品列表(竖版)
 *
 */
public class GoodListPortraitPopUpWindow extends PopupWindow {

    Context mContext;
    TRecyclerView mRecyclerView;
    GoodListAdapter mGoodListAdapter;
    ArrayList<GoodItemInfo> mGoodList; //商品列表
    ShortVideoDetailInfo mDetailInfo;
    ShortVideoActivityInfo mActivityInfo;
    TextView mCloseBtn; //关闭按钮
    View mRootView;

    GoodListPortraitPopUpWindow(Context context, ArrayList<GoodItemInfo> goodInfos, ShortVideoDetailInfo detailInfo, ShortVideoActivityInfo activityInfo){

        super(context);

        mContext = context;
        mGoodList = goodInfos;
        mDetailInfo = detailInfo;
        mActivityInfo = activityInfo;

        initView();
    }

    private void initView(){
        // Each call inflates a new root, list and close button; the adapter is created only once
        // and then reused.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ict_fullscreen_goods_list_portrait_layout, null, true);

        mRecyclerView = mRootView.findViewById(R.id.good_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        if (null == mGoodListAdapter){
            mGoodListAdapter = new GoodListAdapter(mContext,mGoodList,mDetailInfo,mActivityInfo,false);
        }
        mRecyclerView.setAdapter(mGoodListAdapter);
        // The spacing is added to the newly inflated list, so repeated initView calls do not stack
        // decorations on one view.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext,9),0));
        mCloseBtn = mRootView.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the overridden dismiss, so the close button also plays the slide-out.
                GoodListPortraitPopUpWindow.this.dismiss();
            }
        });

        setContentView(mRootView);

        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Full screen width and a fixed height of 240 dp converted to pixels.
        setWidth(AndroidUtils.getScreenWidth());
        setHeight(DensityUtil.dip2px(mContext,240));

    }

    public void showAtLocation(View parent){

        // Skipped for a destroyed activity, and the cast requires mContext to be an Activity.
        if (!((Activity)mContext).isDestroyed()) {
            //弹出动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, "X", AndroidUtils.getScreenWidth(),0).setDuration(500);
            // The 500 ms slide from the right edge to 0 starts just before the window appears at
            // the bottom.
            animator.start();

            super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }

    }

    public void updateData(ArrayList<GoodItemInfo> goodList) {
            // The adapter is rebuilt around the new list.
            mGoodList = goodList;
            // When there is no adapter or list view, the whole view is rebuilt through initView.
            if (null != mGoodListAdapter && null != mRecyclerView) {
                mGoodListAdapter = new GoodListAdapter(mContext,mGoodList,mDetailInfo,mActivityInfo,false);
                mRecyclerView.setAdapter(mGoodListAdapter);
            } else {
                initView();
            }
    }

    @Override
    public void dismiss(){
        //隐藏动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, "X", 0,AndroidUtils.getScreenWidth()).setDuration(500);
        // The window closes only in onAnimationEnd, after the 500 ms slide-out.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Any exception from the platform dismiss is caught and dropped, so the animator
                // callback does not throw.
                try {
                    GoodListPortraitPopUpWindow.super.dismiss();
                } catch (Exception e){

                }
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
        // The caller's list is emptied because it was stored by reference;
        // setOnDismissListener(null) drops any listener the window holds.
        mGoodList.clear();
        mGoodList = null;
        setOnDismissListener(null);
    }
}
