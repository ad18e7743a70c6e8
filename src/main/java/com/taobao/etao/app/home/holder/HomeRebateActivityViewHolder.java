/*
 * Shows a single promotional card: a tag image, logo, main picture, title, description, current
 * price, original price and extra info. createView inflates the layout, caches the child views,
 * strikes through the original-price text and sizes the main picture to full width at a fixed
 * aspect. onBindViewHolder fills these views from the item and stores its src link in the root
 * view's tag. The holder's own onClick then routes to the link carried by the tapped view.
 */
package com.taobao.etao.app.home.holder;

import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeRebateActivityItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeRebateActivityViewHolder implements HomeBaseViewHolder<HomeRebateActivityItem>, View.OnClickListener {
    private View mTopView;
    private EtaoDraweeView mTagImg;
    private EtaoDraweeView mLogo;
    private EtaoDraweeView mImage;
    private TextView mTitleTextView;
    private TextView mDesTextView;
    private TextView mCurrentPriceTextView;
    private TextView mOriginPriceTextView;
    private TextView mMoreInfoTextView;
    private HomeRebateActivityItem mItem;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        View view = inflater.inflate(R.layout.home_views_rebate_activity, null);
        initView(view);
        // OR-ing the strike flag into the existing paint flags keeps the flags already set.
        mOriginPriceTextView.setPaintFlags(mOriginPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The picture height is screen width * 330/718; for example, a 1080 px wide screen gives
        // 496 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.SCREEN_WIDTH_PIXELS * 330 / 718);
        mImage.setLayoutParams(lp);
        return view;
    }

    private void initView(View view) {
        mTopView = view;
        mTagImg = (EtaoDraweeView) view.findViewById(R.id.home_views_rebate_activity_tag_img);
        mLogo = (EtaoDraweeView) view.findViewById(R.id.home_views_rebate_activity_logo);
        mImage = (EtaoDraweeView) view.findViewById(R.id.home_views_rebate_activity_image);
        mTitleTextView = (TextView) view.findViewById(R.id.home_views_rebate_activity_title);
        mDesTextView = (TextView) view.findViewById(R.id.home_views_rebate_activity_des);
        mCurrentPriceTextView = (TextView) view.findViewById(R.id.home_views_rebate_activity_current_price);
        mOriginPriceTextView = (TextView) view.findViewById(R.id.home_views_rebate_activity_origin_price);
        mMoreInfoTextView = (TextView) view.findViewById(R.id.home_views_rebate_activity_more_info);

    }

    @Override
    public void onBindViewHolder(int position, HomeRebateActivityItem t) {
        mItem = t;
        // Only the root view gets the listener, so a tap anywhere on the card opens t.src.
        mTopView.setTag(t.src);
        mTopView.setOnClickListener(this);

        // Each image field is passed to Uri.parse, so tagImg, logo and img must be non-null.
        Uri tagImgUri = Uri.parse(t.tagImg);
        mTagImg.setAnyImageURI(tagImgUri);

        Uri logoUri = Uri.parse(t.logo);
        mLogo.setAnyImageURI(logoUri);

        Uri imgUri = Uri.parse(t.img);
        mImage.setAnyImageURI(imgUri);

        mTitleTextView.setText(t.title);
        mDesTextView.setText(t.des);
        mCurrentPriceTextView.setText(t.currentPrice);

        // Matching prices hide the original price with INVISIBLE, which keeps its space. For
        // example, "99" and "99" hide it, while "99" and "129" show "129" struck through.
        // currentPrice must be non-null for this comparison.
        if (t.currentPrice.equals(t.originPrice)) {
            mOriginPriceTextView.setVisibility(View.INVISIBLE);
        } else {
            mOriginPriceTextView.setVisibility(View.VISIBLE);
            mOriginPriceTextView.setText(t.originPrice);
        }
        mMoreInfoTextView.setText(t.moreInfo);
    }

    @Override
    public void onClick(View v) {
        String src = (String) v.getTag();
        PageRouter.getInstance().gotoPage(src);
    }
}
