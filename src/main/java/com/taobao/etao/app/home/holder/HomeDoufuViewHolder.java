/*
 * Lays out a grid of clickable images. The left column shows either a single image or a
 * HomeLimitRobView, and the right side has one top image over two bottom images. createView sizes
 * every cell from the screen width once, and onBindViewHolder loads the images and stores each
 * target link in its view's tag. The holder is its own click listener: onClick reads the tag,
 * opens that link via the page router and records a tracking event. The last bound item is
 * remembered, so binding the same instance again is skipped.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeDoufuItem;
import com.taobao.etao.app.home.view.HomeLimitRobView;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeDoufuViewHolder implements HomeBaseViewHolder<HomeDoufuItem>, View.OnClickListener {
    private View mTopView;
    private View mLeftContainer;
    private EtaoDraweeView mLeftImg;
    private HomeLimitRobView mRobView;
    private View mLeftIndicator;

    private EtaoDraweeView mTopImg;
    private EtaoDraweeView mBottomLeftImg;
    private EtaoDraweeView mBottomRightImg;
    private View mBottomIndicator;

    /**
     * The order is top, bottom-left, bottom-right, then left. The bind loop maps list index i onto
     * this order, so image 3 lands in the left slot.
     */
    private List<EtaoDraweeView> mDraweeViewList;

    /**
     * The bind compares by identity, not equality, so a new instance with the same content is
     * still bound.
     */
    private HomeDoufuItem mDoufuItem;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        mTopView = inflater.inflate(R.layout.home_doufu_layout, parent, false);
        mLeftContainer = mTopView.findViewById(R.id.home_doufu_left_container);
        mLeftImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_doufu_left_img);
        mRobView = (HomeLimitRobView) mTopView.findViewById(R.id.home_doufu_rob_view);

        mLeftIndicator = mTopView.findViewById(R.id.home_doufu_left_indicator);

        mTopImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_doufu_right_top_img);
        mBottomLeftImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_doufu_bottom_left_img);
        mBottomIndicator = mTopView.findViewById(R.id.home_doufu_bottom_indicator);
        mBottomRightImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_doufu_bottom_right_img);

        //设置宽高
        int totalHeight = 426 * LocalDisplay.SCREEN_WIDTH_PIXELS / 750;
        int leftWidth = 280 * LocalDisplay.SCREEN_WIDTH_PIXELS / 750;
        mLeftContainer.getLayoutParams().width = leftWidth;
        mLeftContainer.getLayoutParams().height = totalHeight;
        mLeftIndicator.getLayoutParams().height = totalHeight;

        //右侧的区域布局
        int rightWidth = LocalDisplay.SCREEN_WIDTH_PIXELS - leftWidth - 1;

        // The top image keeps the design's 200/426 share of the height: 613*200/426 = 287 px.
        int rightTopHeight = totalHeight * 200 / 426;
        mTopImg.getLayoutParams().width = rightWidth;
        mTopImg.getLayoutParams().height = rightTopHeight;

        // Each bottom image gets half of the right width less one pixel, (676-1)/2 = 337, and the
        // height left below the top image less one pixel, 613-287-1 = 325.
        int rightBottomItemWidth = (rightWidth - 1) / 2;
        int rightBottomItemHeight = (totalHeight - rightTopHeight - 1);

        mBottomLeftImg.getLayoutParams().width = rightBottomItemWidth;
        mBottomLeftImg.getLayoutParams().height = rightBottomItemHeight;

        mBottomRightImg.getLayoutParams().width = rightBottomItemWidth;
        mBottomRightImg.getLayoutParams().height = rightBottomItemHeight;
        mBottomIndicator.getLayoutParams().height = rightBottomItemHeight;

        mDraweeViewList = new ArrayList<>();
        mDraweeViewList.add(mTopImg);
        mDraweeViewList.add(mBottomLeftImg);
        mDraweeViewList.add(mBottomRightImg);
        mDraweeViewList.add(mLeftImg);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, HomeDoufuItem item) {
        if (mDoufuItem == item) {
            return;
        }
        mDoufuItem = item;
        // A null robItem shows the plain left image. Otherwise the rob view replaces it and gets
        // its own link tag and click listener.
        if (item.robItem == null) {
            mLeftImg.setVisibility(View.VISIBLE);
            mRobView.setVisibility(View.GONE);
        } else {
            mLeftImg.setVisibility(View.GONE);
            mRobView.setVisibility(View.VISIBLE);
            mRobView.notifyData(item.robItem);
            mRobView.setTag(item.robItem.src);
            mRobView.setOnClickListener(this);
        }
        // i <= 3 allows up to four images, one per drawee view, and later entries are ignored.
        // When robItem is set, a fourth image still loads into the hidden left image.
        for (int i = 0; i < item.imageList.size() && i <= 3; i++) {
            HomeDoufuItem.Item doufuItem = item.imageList.get(i);
            EtaoDraweeView draweeView = mDraweeViewList.get(i);
            draweeView.setAnyImageURI(Uri.parse(doufuItem.img));
            draweeView.setTag(doufuItem.src);
            draweeView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the src string stored on this view during binding.
        String src = (String) v.getTag();
        PageRouter.getInstance().gotoPage(src);
        AutoUserTrack.HomePage.triggerDoufu(src);
    }
}
