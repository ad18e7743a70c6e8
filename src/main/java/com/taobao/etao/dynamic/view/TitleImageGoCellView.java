/*
 * Shows one cell with a title, a subtitle, a main image and a second image from getJumpImage(),
 * filled from a TitleImageGoItem; tapping anywhere on it opens the item's src through PageRouter.
 * The child views are inflated and cached once, by create() for views built in code or by
 * onFinishInflate() for views built from XML, and render() relies on that having happened.
 * render() writes the src into the view's tag and onClick() reads it back.
 */
package com.taobao.etao.dynamic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.dynamic.R;
import com.taobao.etao.dynamic.item.TitleImageGoItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.lottie.GifLottieAnimationView;
import com.taobao.sns.views.lottie.LottieViewManager;

public class TitleImageGoCellView extends RelativeLayout implements BaseCellView<TitleImageGoItem>, View.OnClickListener{

    public TitleImageGoCellView(@NonNull Context context) {
        super(context);
    }

    public TitleImageGoCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleImageGoCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * inflate() passes this view as the parent, so the value stored here is the cell view itself,
     * and the tag and listener set on it cover the whole cell.
     */
    private View mContainer;

    private GifLottieAnimationView mImage;
    private GifLottieAnimationView mJumpImage;
    private TextView mTitle;
    private TextView mSubTitle;

    private static void inflate(Context context, TitleImageGoCellView cellView) {
        cellView.mContainer = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_title_image_go_cell, cellView);
        cellView.mTitle = (TextView) cellView.mContainer.findViewById(R.id.title);
        cellView.mSubTitle = (TextView) cellView.mContainer.findViewById(R.id.subTitle);
        cellView.mJumpImage = (GifLottieAnimationView) cellView.mContainer.findViewById(R.id.jumpImage);
        cellView.mImage = (GifLottieAnimationView) cellView.mContainer.findViewById(R.id.image);
    }

    /*
    * Inflates the cell content when this view is created from XML.
    * */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), this);
    }

    public static TitleImageGoCellView create(Context context) {
        TitleImageGoCellView cellView = new TitleImageGoCellView(context);
        inflate(context, cellView);
        return cellView;
    }

    @Override
    public void render(TitleImageGoItem baseItem) {
        mContainer.setTag(baseItem.getSrc());
        mContainer.setOnClickListener(this);
        // Each field follows the same rule: present values are shown, and empty or null ones are
        // set INVISIBLE so they keep their layout space; text views are also cleared, while image
        // views keep their last image.
        if (!TextUtils.isEmpty(baseItem.getTitle())) {
            mTitle.setText(baseItem.getTitle());
            mTitle.setVisibility(VISIBLE);
        } else {
            mTitle.setText("");
            mTitle.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(baseItem.getSubTitle())) {
            mSubTitle.setText(baseItem.getSubTitle());
            mSubTitle.setVisibility(VISIBLE);
        }else {
            mSubTitle.setText("");
            mSubTitle.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(baseItem.getImage())) {
            LottieViewManager.getInstance().setImage(mImage, baseItem.getImage(), 0, 0);
            mImage.setVisibility(VISIBLE);
        }else {
            mImage.setVisibility(INVISIBLE);
        }
        // The second image is handled apart from the first, so either can show while the other is
        // hidden.
        if (!TextUtils.isEmpty(baseItem.getJumpImage())) {
            LottieViewManager.getInstance().setImage(mJumpImage, baseItem.getJumpImage(), 0, 0);
            mJumpImage.setVisibility(VISIBLE);
        }else {
            mJumpImage.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is null until render() runs; an empty or null value makes the tap do nothing.
        String ut = (String) v.getTag();
        if (!TextUtils.isEmpty(ut)) {
            PageRouter.getInstance().gotoPage(ut);
        }
    }
}
