/*
 * Binds one HomeRebateActivityItem into an inflated card layout and opens its link on tap.
 * createView inflates the layout and caches the sub-views through initView, which also fixes the
 * banner height and the logo shape. onBindViewHolder then fills those views from the item, so
 * createView must run before any bind. The item's src string is stored as the root view's tag, and
 * onClick reads it back to route the page.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeRebateActivityItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

/**
 * 天天返View
 */
public class HomeRebateActivityViewType2Holder implements HomeBaseViewHolder<HomeRebateActivityItem>, View.OnClickListener {

    // 天天返底图
    private EtaoDraweeView mImg;

    // 透明蒙板
    private View mMask;

    // 频道logo
    private EtaoDraweeView mLogo;

    // 频道名
    private TextView mTitle;

    // 优惠标题
    private TextView mPromotionTitle;

    // 优惠图片
    private EtaoDraweeView mPromotionImg;

    // 返利标题
    private TextView mSaleTitle;

    // 提示
    private TextView mSaleWarn;

    // 标签图片
    private EtaoDraweeView mTagImg;

    /**
     * Root of the inflated layout; it carries the click listener and the src tag.
     */
    private View mTopView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the layout's own root layout params are not applied
        // here.
        mTopView = inflater.inflate(R.layout.home_views_rebate_activity_type2, null);
        initView(mTopView);
        return mTopView;
    }

    /**
     * Looks up every child view once so that later binds do not search the tree again.
     */
    private void initView(View mTopView) {
        mImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_super_rebate_img);
        mMask = mTopView.findViewById(R.id.home_super_rebate_mask);
        mLogo = (EtaoDraweeView) mTopView.findViewById(R.id.home_super_rebate_logo);
        mTitle = (TextView) mTopView.findViewById(R.id.home_super_rebate_title);
        mSaleTitle = (TextView) mTopView.findViewById(R.id.home_super_rebate_sale_title);
        mPromotionImg = (EtaoDraweeView) mTopView.findViewById(R.id.home_super_rebate_promotion_img);
        mPromotionTitle = (TextView) mTopView.findViewById(R.id.home_super_rebate_promotion_title);
        mSaleWarn = (TextView) mTopView.findViewById(R.id.home_super_rebate_sale_warn);
        mTagImg =(EtaoDraweeView) mTopView.findViewById(R.id.home_rebate_tag_img);


        // The banner keeps a 750:320 width-to-height ratio against the screen width. For example,
        // a width of 1080 gives 1080*320/750 = 460 after integer truncation.
        int height = LocalDisplay.SCREEN_WIDTH_PIXELS * 320 / 750;
        mImg.getLayoutParams().height = height;
        // The mask gets the same height so that it covers the banner exactly.
        mMask.getLayoutParams().height = height;

        int corner = LocalDisplay.dp2px(25);
        mLogo.setRoundedCorners(corner);
        mLogo.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);


    }

    @Override
    public void onBindViewHolder(int position, HomeRebateActivityItem item) {
        // The tag image is hidden first on every bind, so a tag from an earlier item is not left
        // showing.
        mTagImg.setVisibility(View.INVISIBLE);
        // 标签图片
        if (!TextUtils.isEmpty(item.tagDataImg)) {
            mTagImg.setAnyImageURI(Uri.parse(item.tagDataImg));
            // The width and height are in dp. If either is 0, the image URI is still set but the
            // view stays invisible.
            if(item.tagDataHeight!=0 && item.tagDataWidth!=0){
                RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mTagImg.getLayoutParams();
                ll.width= LocalDisplay.dp2px(item.tagDataWidth);
                ll.height = LocalDisplay.dp2px(item.tagDataHeight);
                mTagImg.setLayoutParams(ll);
                mTagImg.setVisibility(View.VISIBLE);
            }

        }
        mImg.setAnyImageURI(Uri.parse(item.img));
        mLogo.setAnyImageURI(Uri.parse(item.logo));
        mTitle.setText(item.name);
        // An empty couponInfo hides the coupon image with INVISIBLE, which keeps its space in the
        // layout.
        if (!TextUtils.isEmpty(item.couponInfo)) {
            mPromotionImg.setVisibility(View.VISIBLE);
            mPromotionImg.setAnyImageUrl(item.couponImg);
        } else {
            mPromotionImg.setVisibility(View.INVISIBLE);
        }
        // This is set even when empty, which clears any text left from an earlier item.
        mPromotionTitle.setText(item.couponInfo);
        // For example, a maxRebateRate of 5 displays as "最高再返5%".
        mSaleTitle.setText("最高再返" + item.maxRebateRate + "%");
        mSaleWarn.setText(item.timeLimit);
        // Holds the link that onClick reads back; the listener is set again on each bind.
        mTopView.setTag(item.src);
        mTopView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Assumes the tag is the String set in onBindViewHolder.
        String src = (String) v.getTag();
        PageRouter.getInstance().gotoPage(src);
    }
}
