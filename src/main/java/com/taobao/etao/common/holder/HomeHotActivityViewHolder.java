/*
 * Binds a hot-activity card with a brand logo, title, optional tag image, item count, second line
 * and up to three item previews, and reports exposure and click events. createView must run first,
 * because it finds the child views, fixes the preview width and records the page name.
 * onBindViewHolder fills those views, then stores a ClickInfo on the root and makes this holder
 * its click listener, so onClick can open the activity url.
 */
package com.taobao.etao.common.holder;

import telnenor.com.unwimage.UNWImageView;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenor.uicomponents.UNWImageTextVerticalView;
import com.telnenor.uicomponents.viewmodel.ImageTextVerticalViewModel;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.item.HomeHotActivityItem;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.IUTPage;
import com.taobao.sns.utils.LocalDisplay;

public class HomeHotActivityViewHolder implements View.OnClickListener, CommonBaseViewHolder<HomeHotActivityItem> {
    public View mTopView;
    public UNWImageView mLogo;
    public TextView mBrandTitle;
    public TextView mCount;
    public TextView mRebateInfo;
    public UNWImageView mTag;
    public LinearLayout mAuctionLayout;
    private int mItemWidth;
    private String pageName = "";

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        mTopView = layoutInflater.inflate(R.layout.ol, viewGroup, false);
        mLogo = (UNWImageView) mTopView.findViewById(R.id.apr);
        mBrandTitle = (TextView) mTopView.findViewById(R.id.l9);
        mTag = (UNWImageView) mTopView.findViewById(R.id.bg8);
        mCount = (TextView) mTopView.findViewById(R.id.v4);
        mRebateInfo = (TextView) mTopView.findViewById(R.id.b47);
        mAuctionLayout = (LinearLayout) mTopView.findViewById(R.id.a4z);
        // Screen width less two 8 dp margins, divided by three with integer division; at 1080 px
        // wide and 3 px per dp this gives (1080 - 48) / 3 = 344 px.
        mItemWidth = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(8) * 2) / 3;
        if (layoutInflater.getContext() instanceof IUTPage) {
            pageName = ((IUTPage) layoutInflater.getContext()).getPageName();
        }
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, HomeHotActivityItem model) {
        AutoUserTrack.AlgorithmEffect.sendAlgorithmExposure(model.id, position, getSpm(model.activitySrc), "activity", getPageName());
        // INVISIBLE rather than GONE keeps the logo's space when there is no logo url.
        if (TextUtils.isEmpty(model.logoUrl)) {
            mLogo.setVisibility(View.INVISIBLE);
        } else {
            mLogo.setAnyImageUrl(model.logoUrl);
            mLogo.setVisibility(View.VISIBLE);
        }
        mBrandTitle.setText(model.brandName);
        // A non-positive height hides the tag, which also keeps the ratio below from dividing by
        // zero.
        if (TextUtils.isEmpty(model.tagImg) || model.tagHeight <= 0) {
            mTag.setVisibility(View.GONE);
        } else {
            mTag.setVisibility(View.VISIBLE);
            mTag.setAnyImageURI(Uri.parse(model.tagImg));
            ViewGroup.LayoutParams layoutParams = mTag.getLayoutParams();
            layoutParams.height = LocalDisplay.dp2px(12);
            // Height is fixed at 12 dp and width keeps the tag's ratio, rounded by adding 0.5;
            // tagWidth 40, tagHeight 20 and a 36 px height give 40 / 20 * 36 + 0.5 = 72.5, which
            // becomes 72.
            layoutParams.width = (int)((float)model.tagWidth / (float)model.tagHeight * (float)layoutParams.height + 0.5f);
        }

        mRebateInfo.setText(model.brandSecondLine);
        mCount.setText(model.itemCount);

        // Renders at most three previews, and no more than the list holds; child i of the layout
        // must already exist as a UNWImageTextVerticalView or the cast fails.
        for (int i = 0; i < model.itemList.size() && i < 3; i++) {
            ImageTextVerticalViewModel itemModel = model.itemList.get(i);
            UNWImageTextVerticalView itemView = (UNWImageTextVerticalView) mAuctionLayout.getChildAt(i);
            itemView.setWidth(mItemWidth);
            itemView.render(itemModel);
        }
        ClickInfo clickInfo = new ClickInfo();
        clickInfo.id = model.id;
        clickInfo.pos = position;
        clickInfo.url = model.activitySrc;
        mTopView.setTag(clickInfo);
        mTopView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickInfo clickInfo = (ClickInfo) v.getTag();
        // Only a non-empty activity url leads to navigation and a click event.
        if (!TextUtils.isEmpty(clickInfo.url)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(clickInfo.url);
            AutoUserTrack.AlgorithmEffect.sendAlgorithmClick(clickInfo.id, clickInfo.pos, "activity", getSpm(clickInfo.url), getPageName());
        }
    }


    public String getPageName() {
        return pageName;
    }

    /**
     * Returns the url's spm parameter, or an empty string when it is missing or empty or any
     * exception is thrown.
     */
    private String getSpm(String url) {
        try {
            Uri uri = Uri.parse(url);
            String spm = uri.getQueryParameter("spm");
            if (!TextUtils.isEmpty(spm)){
                return spm;
            }
        }catch (Exception e){
        }
        return "";

    }

}
