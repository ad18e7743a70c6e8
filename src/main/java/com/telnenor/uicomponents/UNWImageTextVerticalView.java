/*
 * A vertical image-and-text card that inflates its layout into itself, caches its child views
 * once, and fills them from a view model in render. Estimated price text goes through a renderer
 * registered at construction. The other text fields use the StyleRenderer's plain-text and
 * original-price paths.
 */
package com.telnenor.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnenor.uicomponents.renderer.StyleRenderer;
import com.telnenor.uicomponents.renderer.TextRenderer;
import com.telnenor.uicomponents.viewmodel.ImageTextVerticalViewModel;
import com.telnenor.unionwl.base.etaodrawee.EtaoDraweeView;
import com.taobao.etao.R;

public class UNWImageTextVerticalView extends RelativeLayout {

    private static final String TAG = "UNWImageTextVertical";

    private View mTopView;
    private EtaoDraweeView mImageView;
    private TextView mTitle;
    private TextView mPrice;
    private TextView mPlainPrice;
    private TextView mTag;
    private TextView mSecondLineStrike;
    private TextView mThirdLineStrike;
    private FrameLayout mMainImgContainer;

    private int mWidth = 0;

    public UNWImageTextVerticalView(Context context) {
        super(context);
        initViews(context);
    }

    public UNWImageTextVerticalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    /**
     * Field initializers run before the constructor body, so styleRenderer already exists when
     * initViews registers into it.
     */
    @NonNull
    private final StyleRenderer styleRenderer = new StyleRenderer();

    private void initViews(@NonNull Context context) {
        // Uses the same key that UNWGoodsViewBinder's estimated-price setter registers under.
        styleRenderer.registerTextRenderer("TYPE_EST_BUY_PRICE", TextRenderer.estBuyPriceRender(11, 12));
        // Inflating with this as the root attaches the layout, and the call returns this, so
        // mTopView is the card itself.
        mTopView = inflate(context, R.layout.pg, this);
        // Makes the card fill its parent's width and wrap its content's height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMainImgContainer = mTopView.findViewById(R.id.aqa);
        mImageView = mTopView.findViewById(R.id.aq_);
        // The same radius, taken from a dimension resource as whole pixels, is applied to all four
        // corners.
        float radius = getResources().getDimensionPixelOffset(R.dimen.a0h);
        mImageView.setRoundedCorners(radius, radius, radius, radius);  // 圆角
        mTitle = mTopView.findViewById(R.id.bs8);
        mPrice = mTopView.findViewById(R.id.b1y);
        mPlainPrice = mTopView.findViewById(R.id.b14);
        mSecondLineStrike = mTopView.findViewById(R.id.b_l);
        mThirdLineStrike = mTopView.findViewById(R.id.brx);
        mTag = mTopView.findViewById(R.id.bg8);
    }

    /**
     * The padding scales with w, and the casts truncate. For w = 300, the image container gets
     * 21px on each side and the card gets 15px. w is not stored.
     */
    public void setWidth(int w) {
        int imgHorizontalMargin = (int) (w * 0.07);
        int horizontalMargin = (int) (w * 0.05);
        mMainImgContainer.setPadding(imgHorizontalMargin,0,imgHorizontalMargin,0);
        setPadding(horizontalMargin, 0, horizontalMargin, 0);
    }

    public void render(ImageTextVerticalViewModel viewModel) {

        // A null model leaves the previous content on screen.
        if (viewModel == null) return;

        mImageView.setAnyImageUrl(viewModel.getImgUrl());
        styleRenderer.renderPlainText(mTag, viewModel.tagText);
        styleRenderer.renderPlainText(mTitle, viewModel.title);
        styleRenderer.renderOriginBuyPrice(mSecondLineStrike, viewModel.secondLineStrike);
        styleRenderer.renderPlainText(mPlainPrice, viewModel.plainPrice);
        styleRenderer.renderEstBuyPrice(mPrice, viewModel.estBuyPriceText);
        styleRenderer.renderOriginBuyPrice(mThirdLineStrike, viewModel.origBuyPriceText);
    }
}
