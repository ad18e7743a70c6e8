/*
 * Shows one cell with a title, a subtitle and an image from a TitleImageItem, and opens the item's
 * src through PageRouter when the cell is tapped. Child views are inflated and cached once, by
 * create() for views built in code or by onFinishInflate() for views built from XML, before
 * render() may use them. render() keeps the src in the view's tag for onClick() to read.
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
import com.taobao.etao.dynamic.item.TitleImageItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.lottie.GifLottieAnimationView;
import com.taobao.sns.views.lottie.LottieViewManager;

public class TitleImageCellView extends RelativeLayout implements BaseCellView<TitleImageItem>, View.OnClickListener{

    public TitleImageCellView(@NonNull Context context) {
        super(context);
    }

    public TitleImageCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleImageCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Because inflate() passes this view as the parent, the value stored here is the cell view
     * itself, so the tag and listener set in render() cover the whole cell.
     */
    private View mContainer;

    private GifLottieAnimationView mImage;
    private TextView mTitle;
    private TextView mSubTitle;

    private static void inflate(Context context, TitleImageCellView cellView) {
        cellView.mContainer = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_title_image_cell, cellView);
        cellView.mTitle = (TextView) cellView.mContainer.findViewById(R.id.title);
        cellView.mSubTitle = (TextView) cellView.mContainer.findViewById(R.id.subTitle);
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

    public static TitleImageCellView create(Context context) {
        TitleImageCellView cellView = new TitleImageCellView(context);
        inflate(context, cellView);
        return cellView;
    }

    @Override
    public void render(TitleImageItem baseItem) {
        mContainer.setTag(baseItem.getSrc());
        mContainer.setOnClickListener(this);
        // Empty or null fields are hidden with INVISIBLE rather than removed, keeping their space
        // so the layout does not shift between items; text is also cleared so an earlier render
        // leaves nothing behind.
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
            // An image hidden for an empty URL is not cleared, so it keeps whatever it last
            // showed.
            LottieViewManager.getInstance().setImage(mImage, baseItem.getImage(), 0, 0);
            mImage.setVisibility(VISIBLE);
        }else {
            mImage.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // No navigation happens when the tag is empty or null, which is the case before render()
        // runs or when the src was empty.
        String ut = (String) v.getTag();
        if (!TextUtils.isEmpty(ut)) {
            PageRouter.getInstance().gotoPage(ut);
        }
    }
}
