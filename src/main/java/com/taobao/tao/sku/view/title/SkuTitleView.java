/*
 * Drives the title area of an SKU purchase panel. The constructor looks up the child views inside
 * the given parent, and it routes photo and close clicks to the presenter held in mPresenter. The
 * presenter then fills the area through the setters. The preview picture's data lives in a
 * SkuImageVO stored as mSkuPhoto's tag. setPreviewPicUrl writes that object and the click handler
 * reads it back, and large-image and close requests are forwarded to mMainView. Call setQuantity
 * before setPrice so that setPrice can append the cached quantity after the sub-price and hide the
 * separate quantity view.
 */
package com.taobao.tao.sku.view.title;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.utils.ColorUtils;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.entity.bean.TitlePriceVO;
import com.taobao.tao.sku.entity.dto.SkuImageVO;
import com.taobao.tao.sku.presenter.title.ITitlePresenter;
import com.taobao.tao.sku.util.SkuUtils;
import com.taobao.tao.sku.view.base.BaseSkuView;

public class SkuTitleView extends BaseSkuView<ITitlePresenter> implements ISkuTitleView {

    /**
     * Cached by setQuantity so that a later setPrice call can append it to the sub-price line.
     */
    private String mQuantityText;

    private Context mContext;
    private View mRootView;
    //SKU价格
    private TextView mSkuPrice;
    //SKU图片
    private AliImageView mSkuPhoto;
    //副标题
    private TextView mSubTitle;
    // SKU已选择区域
    private TextView mSkuChoosed;
    //SKU数量信息
    private TextView mSkuQuantity;
    //到货时间
    private TextView mLogisticsTime;

    /**
     * Square size in pixels used when requesting the preview image. If the dimension lookup
     * throws, it falls back to CommonUtils.getSize(110).
     */
    private int photo_width = 0;

    public SkuTitleView(ViewGroup parentView, Context context) {
        mContext = context;
        mRootView = parentView;
        mSkuPrice = (TextView) parentView.findViewById(R.id.tao_detail_buy_panel_price);
        mSubTitle = (TextView) parentView.findViewById(R.id.tao_detail_buy_panel_user_info);
        mSkuQuantity = (TextView) parentView.findViewById(R.id.tao_detail_buy_panel_favour_in_fullpage);
        mSkuChoosed = (TextView) parentView.findViewById(R.id.tao_detail_selected_item);
        mLogisticsTime = (TextView) parentView.findViewById(R.id.tao_detail_item_name_for_selected);
        mSkuPhoto = (AliImageView) parentView.findViewById(R.id.tao_detail_item_image);
        mSkuPhoto.setDrawingCacheEnabled(true);
        mSkuPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSkuPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before the tag check, so it closes even when the
                // click is then ignored.
                hideKeyBoard();

                // The tag only holds a SkuImageVO after setPreviewPicUrl has run. Before that, a
                // click does nothing.
                if (!(v.getTag() instanceof SkuImageVO)) {
                    return;
                }

                // Clicks that arrive before a presenter is attached are dropped.
                if (mPresenter == null) {
                    return;
                }

                SkuImageVO imageUrl = (SkuImageVO) v.getTag();
                mPresenter.onTitlePicClicked(imageUrl);
            }
        });
        parentView.findViewById(R.id.tao_detail_buy_panel_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter == null) {
                    return;
                }

                mPresenter.onCloseBtnClicked();
            }
        });

        try {
            photo_width = mContext.getResources().getDimensionPixelOffset(R.dimen.detail_trade_sku_title_img_width);
        } catch (Throwable e) {
            photo_width = CommonUtils.getSize(110);
        }
    }

    /**
     * Reuses the SkuImageVO already on the tag instead of replacing it, so the click handler
     * always sees the latest URL and description. An empty URL keeps the previous image and URL.
     * Only when no URL was ever set does the description default to "商品款式".
     */
    public void setPreviewPicUrl(final String mImgUrl, String desc) {
        SkuImageVO picSrc;
        if (mSkuPhoto.getTag() instanceof SkuImageVO) {
            picSrc = (SkuImageVO) mSkuPhoto.getTag();
        } else {
            picSrc = new SkuImageVO();
            mSkuPhoto.setTag(picSrc);
        }

        if (!TextUtils.isEmpty(mImgUrl)) {
            picSrc.mImgUrl = mImgUrl;
            picSrc.mDesc = TextUtils.isEmpty(desc) ? "商品款式" : desc;
            // Requests a photo_width by photo_width image and shows the same placeholder while
            // loading and on failure. Any exception from building the option or loading the image
            // is swallowed.
            try {
                ImageOption imageOption = new ImageOption.ImageOptionBuilder()
                        .setHeight(photo_width)
                        .setWidth(photo_width)
                        .setSuccessImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setLoadingPlaceholderResId(R.drawable.shopping_default_box_img)
                        .setFailurePlaceholderResId(R.drawable.shopping_default_box_img)
                        .build();

                DetailAdapterManager.getImageLoaderAdapter().loadImage(mImgUrl, mSkuPhoto, imageOption);
            } catch (Throwable e) {
                //Do nothing
            }
        } else if (TextUtils.isEmpty(picSrc.mImgUrl)) {
            picSrc.mDesc = "商品款式";
        }
    }

    /**
     * The view is hidden when the quantity is empty; the value is stored either way.
     */
    public void setQuantity(String quantity) {
        this.mQuantityText = quantity;
        if (TextUtils.isEmpty(quantity)) {
            mSkuQuantity.setVisibility(View.GONE);
        } else {
            mSkuQuantity.setText(quantity);
            mSkuQuantity.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 展示已选
     * @param choiceTip
     */
    public void setChoiceTip(String choiceTip) {
        mSkuChoosed.setText(choiceTip);
    }

    /**
     * A null priceVO returns early and leaves the previous price text untouched. If both price and
     * subPrice are empty, the text becomes empty.
     */
    public void setPrice(TitlePriceVO priceVO) {
        if (priceVO == null) {
            return;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(priceVO.price)) {
            String price = priceVO.price;
            String startPart = priceVO.priceName;
            String text2Show = startPart + priceVO.monetary + price;
            // A non-empty priceName gets a trailing space so the spans start after the label. For
            // example, priceName "价格", monetary "¥" and price "99" give "价格 ¥ 99" with startPart
            // length 3. Color covers 3–8, 13sp covers 3–4 (the symbol), 20sp covers 4–8, and bold
            // covers 4–8. priceName must be non-null because of the length() call.
            if (startPart.length() != 0) {
                startPart = startPart + " ";
            }
            text2Show = startPart + priceVO.monetary + " " + price;
            SpannableString spannablestring = new SpannableString(text2Show);
            //价格颜色，默认使用当前主题色
            int defaultColor = SkuUtils.getCurrentStyleColor(mContext);
            int priceColor = defaultColor;
            // A non-empty priceColor replaces the theme color from SkuUtils.getCurrentStyleColor.
            if(!TextUtils.isEmpty(priceVO.priceColor)){
                priceColor = ColorUtils.parseColor(priceVO.priceColor);
            }

            spannablestring.setSpan(new ForegroundColorSpan(priceColor), startPart.length(), text2Show.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //  货币符号字体大小＝13sp
            spannablestring.setSpan(new AbsoluteSizeSpan(13, true), startPart.length(),
                    priceVO.monetary.length() + startPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 金额字体大小＝20sp
            spannablestring.setSpan(new AbsoluteSizeSpan(20, true),
                    priceVO.monetary.length() + startPart.length(), text2Show.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //价格部分加粗
            spannablestring.setSpan(new StyleSpan(1), startPart.length() + 1, text2Show.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(spannablestring);
        }
        // The sub-price goes on a new line, with its amount formatted by SkuUtils.beautyMoney. It
        // renders as name, space, symbol, amount, with no space between symbol and amount. Its
        // color span starts at startPart.length(), so the space is colored too.
        if (!TextUtils.isEmpty(priceVO.subPrice)) {
            sb.append("\n");
            String price = SkuUtils.beautyMoney(priceVO.subPrice);
            String startPart = priceVO.subPriceName;
            String text2Show = startPart + priceVO.subMonetary + price;
            text2Show = startPart + " " + priceVO.subMonetary + price;
            SpannableString spannablestring = new SpannableString(text2Show);
            int defaultColor = mContext.getResources().getColor(R.color.detail_sku_price_subprice);
            int priceColor = defaultColor;
            // When subTitleColor is non-empty it overrides the detail_sku_price_subprice resource
            // color for this line.
            if(!TextUtils.isEmpty(priceVO.subTitleColor)){
                priceColor = ColorUtils.parseColor(priceVO.subTitleColor);
            }
            spannablestring.setSpan(new ForegroundColorSpan(priceColor), startPart.length(), text2Show.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(spannablestring);
            //是否有数量文本
            if (!TextUtils.isEmpty(mQuantityText)) {
                sb.append(" ").append(mQuantityText);
                //数量文本已拼接到价格后，隐藏 quantity 的TextView
                mSkuQuantity.setVisibility(View.GONE);
            }
        }
        mSkuPrice.setText(sb);
    }

    /**
     * Does nothing when no main view is attached.
     */
    public void viewLargeImage(SkuImageVO imageUrl) {
        if (mMainView != null) {
            mMainView.viewLargeImage(imageUrl);
        }
    }

    /**
     * The color changes only when one is given, so a setSubTitle call without a color keeps the
     * previous color.
     */
    public void setSubTitle(String subTitle, String subTitleColor) {
        if (TextUtils.isEmpty(subTitle)) {
            mSubTitle.setVisibility(View.GONE);
        } else {
            mSubTitle.setText(subTitle);
            mSubTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subTitleColor)){
                mSubTitle.setTextColor(ColorUtils.parseColor(subTitleColor));
            }
        }
    }

    @Override
    public void dismiss() {
        // Closing is delegated to the main view; it is a no-op when mMainView is null.
        if (mMainView != null) {
            mMainView.requestClose();
        }
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public void setLogisticsTime(String time) {
        // The view is shown even when time is empty.
        mLogisticsTime.setVisibility(View.VISIBLE);
        mLogisticsTime.setText(time);
    }

    @Override
    public void hideLogisticsTime() {
        mLogisticsTime.setVisibility(View.GONE);
    }

    /**
     * 设置默认颜色
     */
    private void setColorStyle() {
        //价格
        int color = SkuUtils.getCurrentStyleColor(mContext);
        mSkuPrice.setTextColor(color);
    }

    /**
     * Hides the keyboard only when the input method manager reports it is active. It uses the root
     * view's window token with HIDE_NOT_ALWAYS.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mRootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
