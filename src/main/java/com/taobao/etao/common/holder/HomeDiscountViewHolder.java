/*
 * Binds a discount goods card from an inflated layout, covering image, tag badge, title, sales,
 * coupon, rebate, discount badge, prices and postage, and sends exposure and click events.
 * createView finds every child view, registers the estimated-price text renderer and sets this
 * holder as the root's click listener once. onBindViewHolder then fills those views from a
 * HomeDiscountItem and stores a ClickInfo on the root for onClick. Each field sets its view in
 * both branches, so binding a new item over an earlier one leaves no stale text or visibility.
 */
package com.taobao.etao.common.holder;

import telnenor.com.unwimage.UNWImageView;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenor.uicomponents.renderer.StyleRenderer;
import com.telnenor.uicomponents.renderer.TextRenderer;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.item.HomeDiscountItem;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.model.tag.TagDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.IUTPage;
import com.taobao.sns.utils.LocalDisplay;

public class HomeDiscountViewHolder implements View.OnClickListener, CommonBaseViewHolder<HomeDiscountItem> {

    private View mTopView;

    private UNWImageView mImage;
    private UNWImageView mDiscountBackImg;
    private UNWImageView mTagImage;

    private TextView mDiscountLeftText;
    private TextView mDiscountRightText;
    private TextView mDiscountBottomText;

    private TextView mGoodsTitle;
    private TextView mRebateMsg;
    private TextView mFullCutMsg;
    private TextView mPrice;
    private TextView mGoodsType;
    private TextView mOriginalPriceType;
    private TextView mFreePostage;
    private TextView mSales;
    private RelativeLayout mRlDiscount;
    /**
     * Stays empty unless the inflater's context implements IUTPage, and is then passed to every
     * tracking call.
     */
    private String pageName = "";

    /**
     * Created in createView with its estimated-price renderer already registered, so
     * onBindViewHolder can use it only after createView.
     */
    private StyleRenderer mStyleRenderer;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {

        // attachToRoot is false, so the parent only supplies layout parameters and the caller
        // decides where the view goes.
        View view = layoutInflater.inflate(R.layout.o8, viewGroup, false);

        if (layoutInflater.getContext() instanceof IUTPage) {
            pageName = ((IUTPage) layoutInflater.getContext()).getPageName();
        }
        mTopView = view;
        mImage = (UNWImageView) view.findViewById(R.id.ak6);
        mDiscountBackImg = (UNWImageView) view.findViewById(R.id.ak4);

        mDiscountLeftText = (TextView) view.findViewById(R.id.byi);
        mDiscountRightText = (TextView) view.findViewById(R.id.byj);
        mDiscountBottomText = (TextView) view.findViewById(R.id.byg);

        mTagImage = (UNWImageView) view.findViewById(R.id.al3);

        mGoodsTitle = (TextView) view.findViewById(R.id.bz5);
        mRebateMsg = (TextView) view.findViewById(R.id.c0i);
        mFullCutMsg = (TextView) view.findViewById(R.id.byz);
        mPrice = (TextView) view.findViewById(R.id.c0_);
        mGoodsType = (TextView) view.findViewById(R.id.c1m);
        mOriginalPriceType = (TextView) view.findViewById(R.id.c1n);
        mFreePostage = (TextView) view.findViewById(R.id.byy);
        mSales = (TextView) view.findViewById(R.id.c0o);
        mRlDiscount = (RelativeLayout) view.findViewById(R.id.b7r);
        mStyleRenderer = new StyleRenderer();
        mStyleRenderer.registerTextRenderer("TYPE_EST_BUY_PRICE", TextRenderer.estBuyPriceRender(11, 16));
        // The listener is set once here, while the tag it reads is replaced on every bind.
        mTopView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onBindViewHolder(int position, HomeDiscountItem model) {
        AutoUserTrack.AlgorithmEffect.sendAlgorithmExposure(model.itemId, position, getSpm(model.url), "HotItem", getPageName());

        CommonBaseViewHolder.ClickInfo info = new CommonBaseViewHolder.ClickInfo();
        info.url = model.url;
        info.pos = position;
        info.id = model.itemId;
        // onClick takes id, position and url from this tag, so the tag must be set before the view
        // can be clicked.
        mTopView.setTag(info);

        mImage.setAnyImageUrl(model.itemImg);

        // The badge shows only when the key is non-empty and TagDataModel knows it, and every
        // other case hides it with GONE.
        if (!TextUtils.isEmpty(model.double11v88)) {
            TagData tag = TagDataModel.getInstance().getTag(model.double11v88);
            if (tag != null) {
                mTagImage.setVisibility(View.VISIBLE);
                mTagImage.setAnyImageUrl(tag.img);
                ViewGroup.LayoutParams layoutParams = mTagImage.getLayoutParams();
                if (layoutParams == null) {
                    // The 24 by 12 dp defaults only supply a params object, because the next two
                    // lines overwrite both sizes with the tag's own dp width and height.
                    layoutParams = new LinearLayout.LayoutParams(LocalDisplay.dp2px(24), LocalDisplay.dp2px(12));
                }
                layoutParams.height = LocalDisplay.dp2px(tag.height);
                layoutParams.width = LocalDisplay.dp2px(tag.width);
                mTagImage.setLayoutParams(layoutParams);
            } else {
                mTagImage.setVisibility(View.GONE);
            }
        } else {
            mTagImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.title)) {
            mGoodsTitle.setText(model.title);
        } else {
            mGoodsTitle.setText("");
        }

        if (!TextUtils.isEmpty(model.soldText)) {
            mSales.setText(model.soldText);
        } else {
            mSales.setText("");
        }

        // Coupon and rebate texts use GONE, so their space collapses when absent, while the
        // discount badge, original price and postage use INVISIBLE, which keeps their space.
        if (!TextUtils.isEmpty(model.couponValue)) {
            mFullCutMsg.setText(model.couponValue);
            mFullCutMsg.setVisibility(View.VISIBLE);
        } else {
            mFullCutMsg.setVisibility(View.GONE);
            mFullCutMsg.setText("");
        }

        if (!TextUtils.isEmpty(model.rebateText)) {
            mRebateMsg.setText(model.rebateText);
            mRebateMsg.setVisibility(View.VISIBLE);
        } else {
            mRebateMsg.setVisibility(View.GONE);
            mRebateMsg.setText("");
        }

        // A null or any other value than "1" selects the second colour and background, because the
        // check is "1".equals(...).
        if ("1".equals(model.reduceItemType)) {
            mRebateMsg.setTextColor(mRebateMsg.getResources().getColor(R.color.re));
            mRebateMsg.setBackgroundResource(R.drawable.i0);
        } else {
            mRebateMsg.setTextColor(mRebateMsg.getResources().getColor(R.color.sh));
            mRebateMsg.setBackgroundResource(R.drawable.i1);
        }

        // Type "2" wins over any discount text, showing a fixed background with the discount text
        // group hidden but still taking space.
        if ("2".equals(model.itemType)) {
            mDiscountBackImg.setAnyImageRes(R.drawable.aex);
            mDiscountBackImg.setVisibility(View.VISIBLE);
            mRlDiscount.setVisibility(View.INVISIBLE);
        } else if (!TextUtils.isEmpty(model.discountText) && model.discountText.trim().length() == 4) {
            mDiscountBackImg.setAnyImageRes(R.drawable.aew);
            mDiscountBackImg.setVisibility(View.VISIBLE);
            mRlDiscount.setVisibility(View.VISIBLE);

            String discount = model.discountText.trim();
            // The trimmed text is cut at indexes 0, 1 to 2 and 3, so "wxyz" gives "w" on the left,
            // "xy" on the right and "z" at the bottom.
            String firstNum = discount.substring(0, 1);
            String secondNum = discount.substring(1, 3);
            String thirdNum = discount.substring(3, 4);

            mDiscountLeftText.setText(firstNum);
            mDiscountRightText.setText(secondNum);
            mDiscountBottomText.setText(thirdNum);
        } else {
            mDiscountBackImg.setVisibility(View.INVISIBLE);
            mRlDiscount.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(model.priceText)) {
            mOriginalPriceType.setText(model.priceText);
            mOriginalPriceType.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag, so only strike-through and anti-aliasing are
            // left on this text.
            mOriginalPriceType.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            mOriginalPriceType.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(model.estBuyPrice)) {
            // Uses the "TYPE_EST_BUY_PRICE" renderer registered in createView, and an empty price
            // clears the text instead.
            mStyleRenderer.renderEstBuyPrice(mPrice, model.estBuyPrice);
        } else {
            mPrice.setText("");
        }

        if (!TextUtils.isEmpty(model.itemPriceType)) {
            mGoodsType.setText(model.itemPriceType);
            mGoodsType.setVisibility(View.VISIBLE);
        } else {
            mGoodsType.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.freePostText)) {
            mFreePostage.setVisibility(View.VISIBLE);
            mFreePostage.setText(model.freePostText);
        } else {
            mFreePostage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        ClickInfo clickInfo = (ClickInfo) v.getTag();
        // Only a non-empty url leads to navigation and a click event, and the tag is the ClickInfo
        // set in onBindViewHolder.
        if (!TextUtils.isEmpty(clickInfo.url)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(clickInfo.url);
            AutoUserTrack.AlgorithmEffect.sendAlgorithmClick(clickInfo.id, clickInfo.pos, "HotItem", getSpm(clickInfo.url), getPageName());
        }
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Gives the url's spm parameter, or an empty string when it is missing or empty or parsing
     * throws, since any exception is swallowed.
     */
    private String getSpm(String url) {
        try {
            Uri uri = Uri.parse(url);
            String spm = uri.getQueryParameter("spm");
            if (!TextUtils.isEmpty(spm)){
                return spm;
            }
        }catch (Exception e){
        }
        return "";

    }
}
