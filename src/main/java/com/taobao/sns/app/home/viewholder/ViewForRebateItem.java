/*
 * Shows one rebate product as a list cell: an image with a sold-out overlay when needed, an
 * optional flag image, the title, two prices, the rebate text and the sales text. createView
 * inflates the layout, binds the annotated fields through ButterKnife, styles the prices and sizes
 * the cell to half the list content width. showData then fills those views from the
 * ItemForRebateItem held by each ItemWrapper. It needs createView to have run first, because every
 * field and the mask drawable are set there.
 */
package com.taobao.sns.app.home.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.app.home.items.ItemForRebateItem;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.views.EtaoDraweeView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.ViewHolderBase;

public class ViewForRebateItem extends ViewHolderBase<ItemWrapper> {

    @Bind(R.id.home_views_rebate_item_image)
    EtaoDraweeView mImageView;
    @Bind(R.id.home_views_rebate_item_double11)
    EtaoDraweeView mDoubule11;
    @Bind(R.id.home_views_rebate_item_title)
    TextView mTitleTextView;
    @Bind(R.id.home_views_rebate_item_current_price)
    TextView mCurrentPriceTextView;
    @Bind(R.id.home_views_sp_line)
    ImageView mSpLine;
    @Bind(R.id.home_views_rebate_item_origin_price)
    TextView mOriginPriceTextView;
    @Bind(R.id.home_views_rebate_item_rebate_price)
    TextView mRebateTextView;
    @Bind(R.id.home_views_rebate_item_more_info)
    TextView mMoreInfoTextView;

    private Drawable mMaskDrawable;

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.home_views_rebate_item,
                null);
        // Binding has to come before the styling below, because the bind call is what fills the
        // fields those lines use.
        ButterKnife.bind(this, view);

        // ORs in the strike-through flag so that any paint flags already set on the original price
        // stay in place.
        mOriginPriceTextView.setPaintFlags(
                mOriginPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mCurrentPriceTextView.setTypeface(mCurrentPriceTextView.getTypeface(), Typeface.BOLD);
        mRebateTextView.setTypeface(mCurrentPriceTextView.getTypeface(), Typeface.BOLD);

        // Two cells share the content width with 4dp between them, so each one gets half of what
        // remains. For example, 720 px of content at a density of 2 gives (720 - 8) / 2 = 356 px,
        // which is used both for the square image and for the cell width.
        final int size = (Constants.SIZE_LIST_CONTENT - LocalDisplay.dp2px(4f)) / 2;
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(size, size);
        // 售罄遮罩
        Context context = inflater.getContext();
        mMaskDrawable = context.getResources().getDrawable(R.drawable.sold_out);

        mImageView.setLayoutParams(lyp);

        // 只有顶部是圆角边框
        float radius = LocalDisplay.dp2px(5f);
        mImageView.setRoundedCorners(radius, radius, 0f, 0f);

        ViewGroup.MarginLayoutParams destLayoutParams =
                new ViewGroup.MarginLayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(destLayoutParams);
        return view;
    }

    @Override
    public void showData(int position, ItemWrapper wrap) {
        final ItemForRebateItem item = (ItemForRebateItem) wrap.item;

        Uri uri = Uri.parse(item.img);

        // Both branches set the image. The else branch resets the overlay to null so that a reused
        // view does not keep the mask from an earlier sold-out item.
        if (item.isSoldOut) {
            mImageView.setAnyImageURI(uri);
            mImageView.setOverlay(mMaskDrawable);
        } else {
            mImageView.setAnyImageURI(uri);
            mImageView.setOverlay(null);
        }

        // A flagWidth of 0 hides the flag view. Any other value becomes the flag's width in pixels
        // before its image is loaded.
        if (item.flagWidth == 0) {
            mDoubule11.setVisibility(View.GONE);
        } else {
            mDoubule11.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams lp = mDoubule11.getLayoutParams();
            lp.width = item.flagWidth;
            mDoubule11.setAnyImageURI(Uri.parse(item.flagUrl));
        }
        mTitleTextView.setText(item.title);
        mCurrentPriceTextView.setText(item.currentPrice);
        mOriginPriceTextView.setText(item.originPrice);
        mRebateTextView.setText(item.displayRebate);
        mMoreInfoTextView.setText(item.displaySales);

        // A null or empty rebate text hides the separator line but keeps its space, because an
        // INVISIBLE view still takes part in layout.
        if (TextUtils.isEmpty(item.displayRebate)) {
            mSpLine.setVisibility(View.INVISIBLE);
        } else {
            mSpLine.setVisibility(View.VISIBLE);
        }
    }
}
