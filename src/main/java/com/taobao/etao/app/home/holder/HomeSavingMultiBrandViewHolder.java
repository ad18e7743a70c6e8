/*
 * Builds and binds the multi-brand saving card: a rounded banner with a mask view of the same
 * height, a title and a second text line. createView inflates the layout and finds the views, so
 * it must run before onBindViewHolder. Each bind stores the activity source URL as the card's tag
 * and makes the whole card clickable, and onClick routes to that URL.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeSavingActivityMultiBrandItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

/**
 * 淘宝首页多品牌省钱神器
 */
public class HomeSavingMultiBrandViewHolder implements HomeBaseViewHolder<HomeSavingActivityMultiBrandItem>, View.OnClickListener {

    private EtaoDraweeView mMultiImg;
    private View mMask, mGoShooping;
    private TextView mTitle;
    private TextView mSaveTitle;

    private View mTopView;
    /**
     * A 5dp radius applied to all four banner corners.
     */
    private int mRadius = LocalDisplay.dp2px(5);


    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        mTopView = inflater.inflate(R.layout.home_views_saving_multi_brand, viewGroup, false);
        mMultiImg = (EtaoDraweeView) mTopView.findViewById(R.id.etao_home_multi_img);
        mMultiImg.setRoundedCorners(mRadius, mRadius, mRadius, mRadius);
        mMask = mTopView.findViewById(R.id.etao_home_multi_mask);
        // The same 320:718 ratio as the base saving holder, so the mask covers the banner exactly.
        int imgHeight = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(16)) * 320 / 718;
        mMultiImg.getLayoutParams().height = imgHeight;
        mMask.getLayoutParams().height = imgHeight;
        mTitle = (TextView) mTopView.findViewById(R.id.etao_home_multi_title);
        mSaveTitle = (TextView) mTopView.findViewById(R.id.etao_home_multi_save_title);
        mGoShooping = mTopView.findViewById(R.id.etao_home_multi_go_shopping);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int type, HomeSavingActivityMultiBrandItem item) {
        mMultiImg.setAnyImageURI(Uri.parse(item.banner));
        mTitle.setText(item.brandName);
        mSaveTitle.setText(item.brandSecondLine);
        // The tag and listener are set on the root view on every bind, so a tap anywhere on the
        // card opens the URL.
        mTopView.setTag(item.activitySrc);
        mTopView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // String.valueOf turns a missing tag into the text "null" rather than throwing.
        String url = String.valueOf(v.getTag());
        PageRouter.getInstance().gotoPage(url);
    }


}
