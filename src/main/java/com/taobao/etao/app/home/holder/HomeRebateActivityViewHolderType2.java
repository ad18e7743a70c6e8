/*
 * Draws a rebate-activity card with a banner and mask, a rounded logo, a name, a coupon line, the
 * maximum rebate rate, a time limit and an optional corner tag, and opens data.src when tapped.
 * createView inflates the layout and calls initView, which looks up the views once and fixes the
 * banner and mask height. onBindViewHolder then fills those views on every bind. onClick reads the
 * target URL back from the root view's tag. When $ipChange is set, calls go to it instead of the
 * bodies.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.facebook.drawee.drawable.ScalingUtils;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeRebateActivityItem;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeRebateActivityViewHolderType2 implements View.OnClickListener, HomeBaseViewHolder<HomeRebateActivityItem> {
    public static transient volatile IpChange $ipChange;
    private View mTopView;
    private View mMask;
    private EtaoDraweeView mImg;
    private EtaoDraweeView mLogo;
    private TextView mTitle;
    private TextView mSaleTitle;
    private EtaoDraweeView mPromotionImg;
    private TextView mPromotionTitle;
    private TextView mSaleWarn;
    private EtaoDraweeView mTagImg;

    public View createView(LayoutInflater parent, ViewGroup root) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, parent, root});
        }
        mTopView = parent.inflate(R.layout.p5, null);
        this.initView(mTopView);
        return mTopView;
    }

    private void initView(View mTopView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this, mTopView});
        } else {
            mImg = mTopView.findViewById(R.id.ae1);
            mMask = mTopView.findViewById(R.id.ae3);
            mLogo = mTopView.findViewById(R.id.ae2);
            mTitle = mTopView.findViewById(R.id.ae8);
            mSaleTitle = mTopView.findViewById(R.id.ae6);
            mPromotionImg = mTopView.findViewById(R.id.ae4);
            mPromotionTitle = mTopView.findViewById(R.id.ae5);
            mSaleWarn = mTopView.findViewById(R.id.ae7);
            mTagImg = mTopView.findViewById(R.id.adg);
            // Multiplying before dividing keeps the banner at 320:750 of the screen width without
            // early truncation. For example, a 1080 px screen gives 345600 / 750 = 460.
            int imgHeight = 320 * LocalDisplay.SCREEN_WIDTH_PIXELS / 750;
            mImg.getLayoutParams().height = imgHeight;
            mMask.getLayoutParams().height = imgHeight;
            // The logo gets 25 dp rounded corners, and CENTER_INSIDE keeps the whole logo visible
            // without cropping.
            int roundRadis = LocalDisplay.dp2px(25.0f);
            mLogo.setRoundedCorners(roundRadis);
            mLogo.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        }
    }

    public void onBindViewHolder(int position, HomeRebateActivityItem data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeRebateActivityItem;)V", new Object[]{this, new Integer(position), data});
            return;
        }
        // Hidden at the start of each bind so a reused view does not keep the last item's tag. It
        // becomes visible only when the tag has an image URL and both dimensions are non-zero;
        // otherwise the image is loaded but stays invisible.
        mTagImg.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(data.tagDataImg)) {
            mTagImg.setAnyImageURI(Uri.parse(data.tagDataImg));
            if (!(data.tagDataHeight == 0 || data.tagDataWidth == 0)) {
                // This cast needs the tag image's parent in the layout to be a RelativeLayout.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTagImg.getLayoutParams();
                param.width = LocalDisplay.dp2px((float) data.tagDataWidth);
                param.height = LocalDisplay.dp2px((float) data.tagDataHeight);
                mTagImg.setLayoutParams(param);
                mTagImg.setVisibility(View.VISIBLE);
            }
        }
        mImg.setAnyImageURI(Uri.parse(data.img));
        mLogo.setAnyImageURI(Uri.parse(data.logo));
        mTitle.setText(data.name);

        // Visibility depends on couponInfo, not couponImg. INVISIBLE keeps the image's space in
        // the layout.
        if (!TextUtils.isEmpty(data.couponInfo)) {
            mPromotionImg.setVisibility(View.VISIBLE);
            mPromotionImg.setAnyImageUrl(data.couponImg);
        } else {
            mPromotionImg.setVisibility(View.INVISIBLE);
        }

        // Set even when empty, so text from a previous item is cleared.
        mPromotionTitle.setText(data.couponInfo);
        mSaleTitle.setText("最高约返" + data.maxRebateRate + "%");
        mSaleWarn.setText(data.timeLimit);
        // The tag carries the src URL that onClick passes to the page router.
        mTopView.setTag(data.src);
        mTopView.setOnClickListener(this);
    }

    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        } else {
            String url = (String) v.getTag();
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
        }
    }
}
