/*
 * Renders one product row of an activity list. createView inflates the row, caches its child views
 * and strikes through the original-price text once. onBindViewHolder then loads the product image,
 * a title whose name part is bold black, prices with a ￥ prefix, and rebate and sales text. It
 * also shows a limit tag for limit_activity items and a sale tag. Screen width decides whether the
 * sale tag and original price appear.
 */
package com.taobao.etao.app.home.holder;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeActivityListItem;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

public class HomeActivityListViewHolder implements HomeBaseViewHolder<HomeActivityListItem> {

    View mViewSeparator;
    RelativeLayout mRelativeLayoutContainer;
    ImageView mImageViewLimitTag;
    EtaoDraweeView mImageView;
    TextView mTextViewRebatePrice;
    TextView mTextViewDisplayRebate;
    TextView mTextViewSourcePrice;
    TextView mTextViewDisplaySale;
    TextView mTextViewTitle;
    EtaoDraweeView mImageViewTag;

    /**
     * Compared with item.navTypeValue during binding; only a match on TYPE_LIMIT_ACTIVITY changes
     * the row, by showing the limit tag.
     */
    public static final String TYPE_LIMIT_ACTIVITY = "limit_activity";
    public static final String TYPE_REBATE_ACTIVITY  = "rebate_activity";

    private View mTopView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        mTopView = inflater.inflate(R.layout.home_views_activity_list, viewGroup, false);
        initView(mTopView);
        // The strike-through is set once at creation, not on each bind. The flag is OR-ed into the
        // current paint flags, so the flags already set stay in place.
        mTextViewSourcePrice.setPaintFlags(mTextViewSourcePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return mTopView;
    }

    private void initView(View topView) {
        mRelativeLayoutContainer = (RelativeLayout) topView.findViewById(R.id.home_views_activity_list_container);
        mImageViewLimitTag = (ImageView) topView.findViewById(R.id.home_views_activity_list_limit_tag);
        mImageView = (EtaoDraweeView) topView.findViewById(R.id.home_views_activity_list_img);
        mTextViewRebatePrice = (TextView) topView.findViewById(R.id.home_views_activity_list_rebate_price);
        mTextViewDisplayRebate = (TextView) topView.findViewById(R.id.home_views_activity_list_display_rebate);
        mTextViewSourcePrice = (TextView) topView.findViewById(R.id.home_views_activity_list_source_price);
        mTextViewDisplaySale = (TextView) topView.findViewById(R.id.home_views_activity_list_display_sales);
        mTextViewTitle = (TextView) topView.findViewById(R.id.home_views_activity_list_title);
        mImageViewTag = (EtaoDraweeView) topView.findViewById(R.id.home_views_activity_list_sale_title);
        mViewSeparator = topView.findViewById(R.id.home_views_activity_list_separator);
    }

    @Override
    public void onBindViewHolder(int position, HomeActivityListItem item) {

        HomeActivityListItem data = item;
        Uri uri = Uri.parse(data.img);
        mImageView.setAnyImageURI(uri);

        mTextViewTitle.setText(getDecoratedTitle(data.name, data.title));


        // An empty saleImg leaves the tag's previous image in place; its visibility is decided
        // further down by screen width and saleImg.
        if (!TextUtils.isEmpty(data.saleImg)) {
            Uri uriSaleImage = Uri.parse(data.saleImg);
            mImageViewTag.setAnyImageURI(uriSaleImage);
        }

        // Any navTypeValue other than "limit_activity", null included, hides the limit tag, so a
        // reused row never keeps a stale tag.
        if (TextUtils.equals(item.navTypeValue, TYPE_LIMIT_ACTIVITY)) {
            mImageViewLimitTag.setVisibility(View.VISIBLE);
        } else {
            mImageViewLimitTag.setVisibility(View.GONE);
        }
        // Prices are shown as given, with only a ￥ prefix added; no formatting or rounding happens
        // here.
        mTextViewRebatePrice.setText("￥" + data.rebatePrice);
        mTextViewSourcePrice.setText("￥" + data.sourcePrice);
        mTextViewDisplayRebate.setText(data.displayRebate);
        mTextViewDisplaySale.setText(data.displaySales);

        // Screens under 768 px wide hide the sale tag and original price to make room. Wider
        // screens show the tag only when saleImg was set.
        if (LocalDisplay.SCREEN_WIDTH_PIXELS < 768) {
            mImageViewTag.setVisibility(View.GONE);
            mTextViewSourcePrice.setVisibility(View.GONE);
        } else {
            mImageViewTag.setVisibility(TextUtils.isEmpty(data.saleImg) ? View.GONE : View.VISIBLE);
            mTextViewSourcePrice.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Builds "name title" with the whole string at 14 dip (the true flag makes the size
     * density-independent) and the first name.length() characters black and bold. Example: name
     * "Nike" and title "Shoes" give "Nike Shoes", with characters 0 to 3 styled. The space and the
     * title keep the view's own color and weight.
     */
    private SpannableString getDecoratedTitle(String name, String title) {
        SpannableString displayTitle = new SpannableString(name + " " + title);
        displayTitle.setSpan(new AbsoluteSizeSpan(14, true), 0, displayTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        displayTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        displayTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), 0);
        return displayTitle;
    }
 }
