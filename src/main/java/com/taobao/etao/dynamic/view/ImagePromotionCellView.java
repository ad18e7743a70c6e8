/*
 * Shows one promotion cell with two images, a tag, a title and a left and a right subtitle, filled
 * from an ImagePromotionItem, and opens the item's src through PageRouter when the cell is tapped.
 * The child views are inflated and cached once, by create() for views built in code or by
 * onFinishInflate() for views built from XML, and render() may run only after that, since it uses
 * the cached fields. render() stores the src as the view's tag and onClick() reads it back, so the
 * tag is the state the two share.
 */
package com.taobao.etao.dynamic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.etao.dynamic.R;
import com.taobao.etao.dynamic.item.ImagePromotionItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.lottie.GifLottieAnimationView;
import com.taobao.sns.views.lottie.LottieViewManager;

public class ImagePromotionCellView extends FrameLayout implements BaseCellView<ImagePromotionItem>, View.OnClickListener{

    public ImagePromotionCellView(@NonNull Context context) {
        super(context);
    }

    public ImagePromotionCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImagePromotionCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set from what inflate() returns; because a parent is passed to LayoutInflater.inflate, that
     * is the cell view itself, so the tag and click listener set in render() cover the whole cell.
     */
    private View mContainer;

    private GifLottieAnimationView mTitleImage;
    private GifLottieAnimationView mPromotionImage;
    private TextView mTag;
    private TextView mTitle;

    private TextView mLeftSubTitle;
    private TextView mRightSubTitle;

    /**
     * Attaches the cell layout under cellView and caches its child views; each field stays null
     * until this has run.
     */
    private static void inflate(Context context, ImagePromotionCellView cellView) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_image_promotion_cell, cellView);
        cellView.mContainer = inflate;
        cellView.mTitleImage = (GifLottieAnimationView) inflate.findViewById(R.id.titleImage);
        cellView.mPromotionImage = (GifLottieAnimationView) inflate.findViewById(R.id.promotionImage);
        cellView.mTag = (TextView) inflate.findViewById(R.id.tagText);
        cellView.mTitle = (TextView) inflate.findViewById(R.id.title);
        cellView.mLeftSubTitle = (TextView) inflate.findViewById(R.id.leftText);
        cellView.mRightSubTitle = (TextView) inflate.findViewById(R.id.rightText);
    }

    /*
    * Inflates the cell content when this view is created from XML.
    * */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), this);
    }

    public static ImagePromotionCellView create(Context context) {
        ImagePromotionCellView cellView = new ImagePromotionCellView(context);
        inflate(context, cellView);
        return cellView;
    }

    @Override
    public void render(ImagePromotionItem baseItem) {
        // Any earlier src is overwritten, so a view rendered more than once navigates to the item
        // it rendered last.
        mContainer.setTag(baseItem.getSrc());
        mContainer.setOnClickListener(this);
        // Empty or null URLs hide the image with INVISIBLE, which keeps its layout space so the
        // other views do not move; the image is not cleared, only hidden.
        if (!TextUtils.isEmpty(baseItem.getTitleImage())) {
            LottieViewManager.getInstance().setImage(mTitleImage, baseItem.getTitleImage(), 0, 0);
            mTitleImage.setVisibility(VISIBLE);
        }else {
            mTitleImage.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(baseItem.getImage())) {
            LottieViewManager.getInstance().setImage(mPromotionImage, baseItem.getImage(), 0, 0);
            mPromotionImage.setVisibility(VISIBLE);
        }else {
            mPromotionImage.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(baseItem.getTag())) {
            mTag.setText(baseItem.getTag());
            mTag.setVisibility(VISIBLE);
        }else {
            // Text is cleared as well as hidden, so no text from an earlier render is left behind.
            mTag.setText("");
            mTag.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(baseItem.getTitle())) {
            mTitle.setText(baseItem.getTitle());
            mTitle.setVisibility(VISIBLE);
        }else {
            mTitle.setText("");
            mTitle.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(baseItem.getLeftSubTitle())) {
            // Subtitles are parsed as HTML, so markup in them styles the text, while the tag and
            // title are set as plain text.
            mLeftSubTitle.setText(Html.fromHtml(baseItem.getLeftSubTitle()));
            mLeftSubTitle.setVisibility(VISIBLE);
        }else {
            mLeftSubTitle.setText("");
            mLeftSubTitle.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(baseItem.getRightSubTitle())) {
            mRightSubTitle.setText(Html.fromHtml(baseItem.getRightSubTitle()));
            mRightSubTitle.setVisibility(VISIBLE);
        }else {
            mRightSubTitle.setText("");
            mRightSubTitle.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the src written in render(); when render() has not run or the src was empty,
        // the tap does nothing.
        String ut = (String) v.getTag();
        if (!TextUtils.isEmpty(ut)) {
            PageRouter.getInstance().gotoPage(ut);
        }
    }

}
