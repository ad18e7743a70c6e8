/*
 * Shows one product card with an image, a title, an optional tag icon, promotion text, a
 * struck-through original price and an HTML price text. notifyData fills every view and stores the
 * product's source URL as this view's tag. onClick reads that tag back and opens it through the
 * page router, so the tag is the only state the two methods share.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeHotProductItem;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.model.tag.TagDataModel;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HotProductView extends LinearLayout implements View.OnClickListener {
    /**
     * Fixed icon height of 10 dp in pixels; the icon width is scaled to match it.
     */
    private static final int ICON_HEIGHT = LocalDisplay.dp2px(10f);

    private EtaoDraweeView mImg;
    private TextView mTitle;
    private EtaoDraweeView mIcon;
    private TextView mPromotion;
    private TextView mOriPrice;
    private TextView mPriceText;

    public HotProductView(Context context) {
        this(context, null);
    }

    public HotProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        mTopView = this.inflate(getContext(), R.layout.wg, this);
        mImg = (EtaoDraweeView) mTopView.findViewById(R.id.adb);
        mTitle = (TextView) mTopView.findViewById(R.id.aev);
        mIcon = (EtaoDraweeView) mTopView.findViewById(R.id.b46);
        mPromotion = (TextView) mTopView.findViewById(R.id.b4g);
        mOriPrice = (TextView) mTopView.findViewById(R.id.az_);
        mPriceText = (TextView) mTopView.findViewById(R.id.b20);
    }

    /**
     * Return value of inflate; because the layout is inflated into this view as its root, this
     * refers to this view itself.
     */
    private View mTopView;

    public void notifyData(final HomeHotProductItem.Product product) {
        mImg.setAnyImageUrl(product.img);
        mTitle.setText(product.title);

        // The icon is hidden first, so a reused view drops the previous product's icon unless a
        // valid tag is found for this iconType.
        mIcon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(product.iconType)) {
            TagData tagData = TagDataModel.getInstance().getValidTag(product.iconType);
            if (tagData != null) {
                mIcon.setAnyImageUrl(tagData.img);
                // Keeps the tag image's aspect ratio at ICON_HEIGHT. For example, a 60x20 tag at a
                // 30 px height gives 90 px. Multiplying before dividing keeps integer precision
                // until the last step.
                mIcon.getLayoutParams().width = ICON_HEIGHT * tagData.width / tagData.height;
                mIcon.setVisibility(View.VISIBLE);
            }
        }

        mPromotion.setText(product.promotion);

        SpannableString spannableString = new SpannableString(product.oriPrice);
        StrikethroughSpan strikethrough = new StrikethroughSpan();
        // The strikethrough spans the whole original price string.
        spannableString.setSpan(strikethrough, 0, product.oriPrice.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mOriPrice.setText(spannableString);

        mPriceText.setText(Html.fromHtml(product.priceText));

        setTag(product.src);
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The listener is set on this view itself, so v's tag is the source URL stored by
        // notifyData.
        String url = (String) v.getTag();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
    }
}
