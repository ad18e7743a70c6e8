/*
 * Renders one activity entry of a home list. createView inflates the layout and binds its views
 * once, and showData then fills them from the ItemForActivityList inside each ItemWrapper. Because
 * one holder is reused for many rows, showData sets most visibility and background states on both
 * branches of its checks. What is shown depends on the type of the previous row, whether this row
 * is the last one and expanded, the activity type string and the screen width.
 */
package com.taobao.sns.app.home.viewholder;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForActivityList;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.views.EtaoDraweeView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.ViewHolderBase;

public class ViewForActivityList extends ViewHolderBase<ItemWrapper> {

    /**
     * Values compared against data.type in showData; of the two, only the limit type changes what
     * is shown (the limit tag becomes visible).
     */
    public static final String TYPE_REBATE_ACTIVITY = "rebate_activity";
    public static final String TYPE_LIMIT_ACTIVITY = "limit_activity";


    @Bind(R.id.home_views_activity_list_container)
    RelativeLayout mRelativeLayoutContainer;

    @Bind(R.id.home_views_activity_list_limit_tag)
    ImageView mImageViewLimitTag;

    @Bind(R.id.home_views_activity_list_img)
    EtaoDraweeView mImageView;

    @Bind(R.id.home_views_activity_list_rebate_price)
    TextView mTextViewRebatePrice;

    @Bind(R.id.home_views_activity_list_display_rebate)
    TextView mTextViewDisplayRebate;

    @Bind(R.id.home_views_activity_list_source_price)
    TextView mTextViewSourcePrice;

    @Bind(R.id.home_views_activity_list_display_sales)
    TextView mTextViewDisplaySale;

    @Bind(R.id.home_views_activity_list_title)
    TextView mTextViewTitle;

    @Bind(R.id.home_views_activity_list_sale_title)
    EtaoDraweeView mImageViewTag;

    @Bind(R.id.home_views_activity_list_separator)
    View mViewSeparator;


    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.home_views_activity_list, null);
        ButterKnife.bind(this, view);

        // The strike-through flag is ORed into the existing paint flags once, at creation, so the
        // original price always shows crossed out on reuse and the other paint flags are kept.
        mTextViewSourcePrice.setPaintFlags(mTextViewSourcePrice.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);
        return view;
    }

    @Override
    public void showData(int position, final ItemWrapper itemData) {

        ItemWrapper.ViewTypeInfo viewTypeInfo =
                itemData.getPrevViewTypeInfo();
        // If the wrapper carries no information about the previous row, the separator keeps its
        // current visibility.
        if (viewTypeInfo != null) {
            /**
             * 如果前一个是活动列表的信息头，隐藏分隔线
             */
            if (viewTypeInfo.viewClass == ViewForActivityListInfo.class) {
                mViewSeparator.setVisibility(View.GONE);
            } else {
                mViewSeparator.setVisibility(View.VISIBLE);
            }
        }

        final ItemForActivityList data = (ItemForActivityList) itemData.item;

        // The image URL is parsed as is and loading is left to EtaoDraweeView.
        Uri uri = Uri.parse(data.img);

        mImageView.setAnyImageURI(uri);

        mTextViewTitle.setText(getDecoratedTitle(data.name, data.title));

        // The rounded background is used only on the final row of an expanded list; every other
        // row resets to the normal selector, so a recycled holder drops the rounded corners.
        if (itemData.isLastItem() && data.isExpand) {
            mRelativeLayoutContainer.setBackgroundResource(R.drawable.bg_home_views_activity_list_more_rounded);
        } else {
            mRelativeLayoutContainer.setBackgroundResource(R.drawable.bg_list_item_selector);
        }

        // The sale tag image is loaded only when a URL is present; its visibility is decided at
        // the end of the method.
        if (!TextUtils.isEmpty(data.saleImg)) {
            Uri uriSaleImage = Uri.parse(data.saleImg);
            mImageViewTag.setAnyImageURI(uriSaleImage);
        }

        if (TextUtils.equals(data.type, TYPE_LIMIT_ACTIVITY)) {
            /**
             * 限时活动
             */
            mImageViewLimitTag.setVisibility(View.VISIBLE);
        } else {
            mImageViewLimitTag.setVisibility(View.GONE);
        }

        // Both prices are shown as the yuan sign followed by the raw value, for example a
        // rebatePrice of "9.9" gives "￥9.9".
        mTextViewRebatePrice.setText("￥" + data.rebatePrice);

        mTextViewSourcePrice.setText("￥" + data.sourcePrice);

        mTextViewDisplayRebate.setText(data.displayRebate);

        mTextViewDisplaySale.setText(data.displaySales);
        // On screens narrower than 768 pixels, the sale tag and the original price are hidden to
        // save width. On wider screens the tag shows only when saleImg is non-empty, and the
        // original price always shows.
        if (LocalDisplay.SCREEN_WIDTH_PIXELS < 768) {
            mImageViewTag.setVisibility(View.GONE);
            mTextViewSourcePrice.setVisibility(View.GONE);
        } else {
            mImageViewTag.setVisibility(TextUtils.isEmpty(data.saleImg) ? View.GONE : View.VISIBLE);
            mTextViewSourcePrice.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Joins name and title with a space, sets the whole text to 14 (the true flag makes this a dip
     * size rather than raw pixels), and makes the name black and bold. For example, name "A" and
     * title "B" give "A B": characters 0 to 1 are black and bold, and the title keeps the
     * TextView's own color.
     */
    private SpannableString getDecoratedTitle(String name, String title) {
        SpannableString displayTitle = new SpannableString(name + " " + title);
        displayTitle.setSpan(new AbsoluteSizeSpan(14, true), 0, displayTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        displayTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        displayTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), 0);

        return displayTitle;
    }
}
