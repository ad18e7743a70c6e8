/*
 * Builds and fills a product card from a CommonGoodsItem. It shows the image, title with an
 * optional flag image, original and estimated prices, rebate, coupon, subtitle, a row of tag
 * images and a sold text. createView inflates the layout and caches the child views, so it must
 * run before onBindViewHolder, which may be called again on the same views. Each optional field is
 * hidden when empty, so stale content from an earlier bind is cleared. The bind step stores either
 * the item's src or a sold-out marker as the root view's tag. onClick reads that tag to show a
 * toast or route to a page.
 */
package com.taobao.etao.common.holder;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonGoodsItem;
import com.taobao.sns.Constants;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class CommonGoodsViewHolder implements CommonBaseViewHolder<CommonGoodsItem>, View.OnClickListener {

    /**
     * Tag value that onClick treats as "show the sold-out toast" instead of as a page to open.
     */
    private static final String SOLD_OUT_ACTION = "toast";
    /**
     * Height in dp of each image in the tag row; widths are scaled from it.
     */
    private static final int TAG_HEIGHT = 14;

    private EtaoDraweeView mImg;
    private EtaoDraweeView mSoldOut;
    private TextView mTitle;
    private EtaoDraweeView mTitleTag;
    private TextView mPrice;
    private TextView mEstBuyPrice;
    private TextView mRebate;
    private TextView mCouponText;
    private View mSubTitleContainer;
    private TextView mSubTitle;
    private LinearLayout mContainer;
    private TextView mSold;

    private View mTopView;

    public CommonGoodsViewHolder() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        mTopView = inflater.inflate(R.layout.common_goods_layout, container, false);
        mImg = (EtaoDraweeView) mTopView.findViewById(R.id.common_goods_img);
        mSoldOut = (EtaoDraweeView) mTopView.findViewById(R.id.common_item_sold_out);
        mTitle = (TextView) mTopView.findViewById(R.id.common_goods_item_title);
        mTitleTag = (EtaoDraweeView) mTopView.findViewById(R.id.common_goods_item_flag);
        mPrice = (TextView) mTopView.findViewById(R.id.original_price);
        // setFlags replaces the paint's existing flags, so anti-aliasing is set again next to the
        // strike-through.
        mPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mEstBuyPrice = (TextView) mTopView.findViewById(R.id.est_buy_price);
        mRebate = (TextView) mTopView.findViewById(R.id.common_rebate_item_dispay_rebate);
        mCouponText = (TextView) mTopView.findViewById(R.id.goods_coupon);
        mSubTitleContainer = mTopView.findViewById(R.id.sub_title_container);
        mSubTitle = (TextView) mTopView.findViewById(R.id.common_goods_subtitle);
        mContainer = (LinearLayout) mTopView.findViewById(R.id.common_goods_tag_list);
        mSold = (TextView) mTopView.findViewById(R.id.common_goods_sold);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, CommonGoodsItem data) {
        int cornerRadius = LocalDisplay.dp2px(5);
        // Only the top two corners are rounded, with a 5dp radius.
        mImg.setRoundedCorners(cornerRadius, cornerRadius, 0, 0);
        mImg.setAnyImageUrl(data.img);
        // Integer division in dp, for example a 360dp-wide screen gives (360 - 36) / 2 = 162dp,
        // which is then converted to pixels for the image height.
        int width = ((LocalDisplay.SCREEN_WIDTH_DP - 36) / 2);
        mImg.getLayoutParams().height = LocalDisplay.dp2px(width);

        mPrice.setText(data.price);
        mEstBuyPrice.setText(formatEstBuyPrice(data.estBuyPrice));

        if (!TextUtils.isEmpty(data.rebateText)) {
            mRebate.setText(data.rebateText);
            mRebate.setVisibility(View.VISIBLE);
        } else {
            mRebate.setVisibility(View.GONE);
        }
        String title = data.title;
        TagData titleTag = data.titleTag;
        // The flag is hidden first so that a reused view does not keep an earlier item's flag when
        // titleTag is null.
        mTitleTag.setVisibility(View.GONE);
        if (titleTag != null) {
            mTitleTag.setVisibility(View.VISIBLE);
            mTitleTag.setAnyImageUrl(titleTag.img);
            // The flag is scaled to 12dp high while keeping its aspect ratio, for example width 60
            // and height 30 give 60 * 12 / 30 = 24dp. titleTag.height must be nonzero.
            int tagW = LocalDisplay.dp2px(titleTag.width * 12 / titleTag.height);
            mTitleTag.getLayoutParams().width = tagW;
            // The title gets a prefix built by Constants.getFlagBlank from the flag's pixel width,
            // so the prefix changes with the flag size.
            String blank = Constants.getFlagBlank(tagW);
            title = blank + title;
        }
        mTitle.setText(title);

        if (TextUtils.isEmpty(data.couponText)) {
            mCouponText.setVisibility(View.GONE);
        } else {
            mCouponText.setVisibility(View.VISIBLE);
            mCouponText.setText(data.couponText);
        }

        if (TextUtils.isEmpty(data.subTitle)) {
            mSubTitleContainer.setVisibility(View.GONE);
        } else {
            mSubTitleContainer.setVisibility(View.VISIBLE);
            mSubTitle.setText(data.subTitle);
        }

        // Old tag views are removed on each bind because the same container is reused; without
        // this, tags would pile up across binds. goodsTags must not be null.
        mContainer.removeAllViews();
        mContainer.setVisibility(data.goodsTags.size() == 0 ? View.GONE : View.VISIBLE);

        for (int i = 0; i < data.goodsTags.size(); i += 1) {
            TagData tagData = data.goodsTags.get(i);
            EtaoDraweeView tag = new EtaoDraweeView(mTopView.getContext());
            // Each tag keeps its aspect ratio at 14dp high, for example 40 by 20 gives 40 * 14 /
            // 20 = 28dp wide, with a 3dp gap on its right.
            int w = tagData.width * TAG_HEIGHT / tagData.height;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LocalDisplay.dp2px(w), LocalDisplay.dp2px(TAG_HEIGHT));
            layoutParams.rightMargin = LocalDisplay.dp2px(3);
            tag.setLayoutParams(layoutParams);
            tag.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tag.setAnyImageUrl(tagData.img);
            mContainer.addView(tag);
        }

        mSold.setText(data.soldText);
        mSold.setVisibility(TextUtils.isEmpty(data.soldText) ? View.GONE : View.VISIBLE);
        // For sold-out items the root tag is the sold-out marker instead of src, so a click shows
        // the toast and does not navigate. INVISIBLE rather than GONE keeps the overlay's space in
        // the layout.
        if (data.isSoldOut) {
            mSoldOut.setVisibility(View.VISIBLE);
            mSoldOut.setAnyImageRes(R.drawable.common_sold_out);
            mTopView.setTag(SOLD_OUT_ACTION);
        } else {
            mSoldOut.setVisibility(View.INVISIBLE);
            mTopView.setTag(data.src);
        }
        mTopView.setOnClickListener(this);
    }

    private SpannableString formatEstBuyPrice(String estBuyPrice) {
        // Null, empty or shorter-than-5 input comes back unstyled, and null becomes an empty
        // string. The 5-character minimum ensures the spans below, which reach index 7, fit in the
        // result.
        if (TextUtils.isEmpty(estBuyPrice) || estBuyPrice.length() < 5) {
            return new SpannableString(estBuyPrice == null ? "" : estBuyPrice);
        }
        // Put narrowed non-breaking spaces between the leading characters
        StringBuilder employee = new StringBuilder(estBuyPrice);
        // Inserting from index 4 down to 1 keeps earlier indices from shifting. For example
        // "abcde" becomes "a b c d e" with spaces at indices 1, 3, 5 and 7, a length of 9.
        for (int i = 4; i >= 1; i -= 1) {
            employee.insert(i, "\u00a0");
        }

        final String newText = employee.toString();
        SpannableString spannable = new SpannableString(newText);
        if (!TextUtils.isEmpty(newText)) {
            int length = newText.length();
            // The indices 1, 3, 5 and 7 are exactly the inserted spaces, and each is shrunk to one
            // fifth of its width.
            for (int i = 1; i < 8; i += 2) {
                spannable.setSpan(new ScaleXSpan(0.2f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // In the 9-character example, indices 0 to 5 are drawn at 10dp and given one color.
            // Index 6 also gets the is_main color span, and index 7 to the end is 16dp in is_main.
            spannable.setSpan(new AbsoluteSizeSpan(10, true), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(mTopView.getResources().getColor(R.color.is_fav_no_goods)),
                    0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(mTopView.getResources().getColor(R.color.is_main)), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(16, true), 7, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(mTopView.getResources().getColor(R.color.is_main)), 7, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;

    }

    @Override
    public void onClick(View v) {
        String action = (String) v.getTag();
        // A sold-out tag shows a short toast centered on screen. Any other tag, including null,
        // goes to the page router.
        if (TextUtils.equals(action, SOLD_OUT_ACTION)) {
            Toast toast = Toast.makeText(v.getContext(), "亲,商品太火爆已经卖光了!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(action);
        }
    }
}
