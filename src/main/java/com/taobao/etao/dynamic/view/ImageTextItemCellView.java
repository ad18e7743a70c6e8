/*
 * Builds all of its views in code in the constructor, so there is no layout file. render fills
 * them from an ImageTextItem and keeps the item's src as the view's tag; onClick reads that tag
 * back and opens the page through PageRouter. The cell is its own click listener.
 */
package com.taobao.etao.dynamic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.dynamic.item.ImageTextItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.image.EtaoDraweeView;

/**
 * Cell with an image over a line of two texts (left and right). A tap opens the page named by
 * the item's src.
 */
public class ImageTextItemCellView extends LinearLayout implements BaseCellView<ImageTextItem>, View.OnClickListener {
    private EtaoDraweeView mImage;
    private TextView mLeftText;
    private TextView mRightText;

    public ImageTextItemCellView(Context context) {
        this(context, null);
    }

    public ImageTextItemCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mImage = new EtaoDraweeView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Height 0 with weight 1 lets the image take all the height the text line below leaves
        // free.
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout textLine = new LinearLayout(context);
        textLine.setOrientation(HORIZONTAL);
        mLeftText = new TextView(context);
        // The colors are ARGB ints with an alpha of FF, so both texts are fully opaque.
        mLeftText.setTextColor(0xFF333333);
        // A bare setTextSize takes its value in sp, so the text follows the user's font scale.
        mLeftText.setTextSize(12);
        mLeftText.setSingleLine(true);
        mRightText = new TextView(context);
        mRightText.setTextColor(0xFFFF0033);
        mRightText.setTextSize(12);
        mRightText.setSingleLine(true);
        mRightText.setGravity(Gravity.END);
        // The left text takes all the width the right text leaves, and being single line it is cut
        // off rather than pushing the right text out of the row.
        textLine.addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        textLine.addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static BaseCellView create(Context context) {
        return new ImageTextItemCellView(context);
    }

    @Override
    public void render(ImageTextItem item) {
        // The tag carries src to onClick; because this view is its own listener, the v passed to
        // onClick is this cell.
        setTag(item.getSrc());
        setOnClickListener(this);
        // With an empty img, setAnyImageUrl is not called, so the image keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(item.getImg())) {
            mImage.setAnyImageUrl(item.getImg());
        }
        mLeftText.setText(item.getLeftTxt());
        mRightText.setText(item.getRightTxt());
    }

    @Override
    public void onClick(View v) {
        Object src = v.getTag();
        // A null, non-string or empty tag makes a tap do nothing.
        if (src instanceof String && !TextUtils.isEmpty((String) src)) {
            PageRouter.getInstance().gotoPage((String) src);
        }
    }
}
