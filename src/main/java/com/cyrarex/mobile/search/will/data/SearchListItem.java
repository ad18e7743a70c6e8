/*
 * Turns one product entry of a search response into display-ready fields. The JSON constructor
 * reads fields with fallbacks, strips highlight tags from the title and picks a feature label. It
 * then precomputes styled strings: the title padded with spaces wide enough for the label drawn
 * over it, a title prefixed by colored promotion text, a red price, and a rebate string with its
 * number colored. Getters mostly return these precomputed values; the rebate and sales text
 * getters build and cache their strings on first call.
 */
package com.cyrarex.mobile.search.will.data;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.cyrarex.util.DensityUtil;

import in.srain.cube.request.JsonData;

import java.text.DecimalFormat;

public class SearchListItem {

    /**
     * Keeps at most two decimals and drops trailing zeros: 12.5 prints 12.5 and 12.0 prints 12.
     */
    public static DecimalFormat sPriceFormat = new DecimalFormat("0.##");

    private static final String SALES_TEXT_PRE = "销量 ";
    private static final String REBATE_TEXT_POST = "个";

    public String mPic;

    public String mPrice;

    public String mTitle;

    public String mFeatureTitle;

    public String mNid;

    public int mRebate;

    public String mRebateText;

    public SpannableString mTitleWithYouHui;

    public String mShop;

    public String mSales;

    public String mSalesText;

    public String mTitleWithFeature;

    public SpannableString mSpannablePrice;

    public SpannableString mSpannableRebate;

    public double mWapPrice;

    public double mSaveMoney;

    public String mRecomTitle;

    public String mIcon;

    public String mRealFeatureTitle;

    public SearchListItem() {
    }

    public SearchListItem(JsonData jsonData) {

        this.mNid = jsonData.optString("nid");
        this.mPic = jsonData.optString("pic");
        // Both pic and sales fall back to a second key when the first is empty.
        if(TextUtils.isEmpty(mPic)) {
            mPic = jsonData.optString("image");
        }
        // Runs before the title is read and only sets mFeatureTitle.
        featureTitleHandle(jsonData);
        this.mTitle = jsonData.optString("title");
        this.mPrice = jsonData.optString("price");
        this.mWapPrice = jsonData.optDouble("zk_final_price_wap");
        this.mSaveMoney = jsonData.optDouble("zk_extra_price_wap");
        this.mRebate = jsonData.optInt("rebateSaving");
        this.mSales = jsonData.optString("sales");
        if(TextUtils.isEmpty(jsonData.optString("sales"))) {
            this.mSales = jsonData.optString("salesVolume");
        }
        this.mShop = jsonData.optString("siteName");

        // Removes highlight markup; replaceAll takes a regex, but neither pattern contains special
        // characters.
        mTitle = mTitle.replaceAll("<span class=H>", "");
        mTitle = mTitle.replaceAll("</span>", "");
        mTitle = mTitle.trim();

        this.mIcon = jsonData.optString("tese_icon");
        this.mRecomTitle = jsonData.optString("youhui_desc");

            // Only when a label exists: two particular icon values prefix it. Its width at 10dp
            // text plus 12dp padding is turned into a count of 14dp spaces, rounded up, which are
            // prepended to the title. E.g. width 50px with a 4px space gives 12.5, so 13 spaces;
            // 48px gives exactly 12. Otherwise mTitleWithFeature stays unset.
            if(!TextUtils.isEmpty(mFeatureTitle)) {
                Paint paint = new Paint();
                paint.setTextSize(DensityUtil.dip2px(10));

                if(mIcon.equals("蘑菇街") || mIcon.equals("美丽说")) {
                    mRealFeatureTitle = "被" + mIcon + mFeatureTitle;
                } else {
                    mRealFeatureTitle = mFeatureTitle;
                }

                float width = paint.measureText(mRealFeatureTitle) + DensityUtil.dip2px(12);//加上padding的距离
                paint.setTextSize(DensityUtil.dip2px(14));
                float tempWidth = paint.measureText(" ");
                int length = (int) (width / tempWidth) + (width % tempWidth == 0 ? 0 : 1);

                this.mTitleWithFeature = generateBlanks(length) + mTitle;
            }

        // Promotion text goes before the title with only its own characters colored, e.g. text X
        // and title T give "X T" with index 0 colored.
        if(!TextUtils.isEmpty(mRecomTitle)){
            mTitleWithYouHui = new SpannableString(mRecomTitle + " " + mTitle);
            mTitleWithYouHui.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 0, mRecomTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            mTitleWithYouHui = new SpannableString(mTitle);
        }

        mSpannablePrice = priceProcessed(mPrice,mSaveMoney,mWapPrice);

        // The span runs from index 3, past the three-character prefix, to length-1, leaving out
        // the one-character suffix; e.g. rebate 15 builds a six-character string with only 15
        // colored. A rebate of 0 or less leaves mSpannableRebate null.
        if(mRebate > 0){
            String rebateString = "集分宝" + mRebate + REBATE_TEXT_POST;
            mSpannableRebate = new SpannableString(rebateString);
            mSpannableRebate.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 3, rebateString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Cuts the raw price to two decimals without rounding: a zero is appended, extra digits are
     * cut and .00 is dropped, e.g. 12.5 gives 12.50, 12.345 gives 12.34, 12.00 gives 12. Strings
     * with no dot after the first character pass unchanged.
     */
    private static SpannableString priceProcessed(String rawPrice, double mSaveMoney,double wapPrice) {
        if (rawPrice != null && rawPrice.length() > 0 && rawPrice.indexOf(".") > 0) {
            int dotStart = rawPrice.indexOf(".");
            rawPrice += "0";
            if (rawPrice.substring(dotStart).length() > 3) {
                rawPrice = rawPrice.substring(0, dotStart + 3);
            }
            if (rawPrice.substring(dotStart).equals(".00")) {
                rawPrice = rawPrice.substring(0, dotStart);
            }

        }

        String price = "￥";
        // A discount above 0.01 with a positive final price makes that price, formatted by
        // sPriceFormat, replace the raw string; e.g. saving 3 and final 9.9 give ￥9.9.
        if(mSaveMoney > 0.01 && wapPrice > 0) {
            price += sPriceFormat.format(wapPrice);
        }else {
            price += rawPrice;
        }

        SpannableString spannablePrice = new SpannableString(price);
        spannablePrice.setSpan(new ForegroundColorSpan(Color.RED), 0, spannablePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannablePrice;
    }

    public String generateBlanks(int length) {
        StringBuffer tempBuffer = new StringBuffer();
        for(int i = 0; i < length; i ++) {
            tempBuffer.append(" ");
        }
        return tempBuffer.toString();
    }

    /**
     * Splits on runs of spaces and keeps the last token that is not the fixed token 包邮, unless
     * that token stands alone; e.g. "A 包邮 B" gives B, "A 包邮" gives A, and "包邮" alone gives 包邮.
     */
    private void featureTitleHandle(JsonData jsonData) {
        String tempFeature = jsonData.optString("tese_text");

        if(!TextUtils.isEmpty(tempFeature)) {
            String[] titleArray = tempFeature.split("( )+");

            for(String temp : titleArray) {
                if(!temp.equals("包邮") || (temp.equals("包邮") && titleArray.length == 1)) {
                    mFeatureTitle = temp.trim();
                }
            }
        }else {
            mFeatureTitle = "";
        }
    }

    public String getIcon() {
        return mIcon;
    }

    public String getRecomTitle() {
        return mRecomTitle;
    }

    public String getTitleWithFeature() {
        return mTitleWithFeature;
    }
    
    public SpannableString getTitleWithYouhui(){
        return mTitleWithYouHui;
    }

    public String getRealFeatureTitle() {
        return mRealFeatureTitle;
    }

    public double getWapPrice() {
        return mWapPrice;
    }

    public String getFeatureTitle() {
        return mFeatureTitle;
    }

    public SpannableString getSpannablePriceString() {
        return mSpannablePrice;
    }
    
    public SpannableString getSpannableRebate(){
        return mSpannableRebate;
    }
    
    public String getPicUrl() {
        return mPic;
    }

    public String getPriceString() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;

    }

    public int getRebate() {
        return mRebate;

    }

    /**
     * Built once from mRebate and cached; later changes to the public mRebate field are not
     * reflected.
     */
    public String getRebateText() {
        if (TextUtils.isEmpty(mRebateText)) {
            mRebateText = mRebate + REBATE_TEXT_POST;
        }
        return mRebateText;
    }

    public String getShop() {
        return mShop;

    }

    /**
     * Text that does not parse as an integer, including null, yields 0 because the exception is
     * caught.
     */
    public int getSales() {
        int i = 0;
        try {
            i = Integer.valueOf(mSales);
        } catch (Exception e) {
        }
        return i;
    }

    public String getSalesText() {
        // Built once with the sales prefix and cached, like getRebateText.
        if (TextUtils.isEmpty(mSalesText)) {
            mSalesText = SALES_TEXT_PRE + mSales;
        }
        return mSalesText;
    }

    public String getNid() {
        return mNid;
    }

    public void setNid(String nid) {
        mNid = nid;
    }
    
}
